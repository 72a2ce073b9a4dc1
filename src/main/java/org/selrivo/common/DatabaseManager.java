/*
 * Gives the app raw SQL reads on a version-1 SQLite file. The helper creates no tables and runs no
 * upgrades, so queries see only what the file already holds.
 */
package org.selrivo.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.selrivo.MyGlobal;

/**
 * Wraps one SQLiteDatabase stored in a file under MyGlobal.appDataDir + "/database/". open() must run
 * before query(), since query() uses the database that open() sets.
 */
public class DatabaseManager {
    private OpenHelper helper;
    private SQLiteDatabase database;

    public  String dbName = "model.db";
    /**
     * Static, so each constructor overwrites it for every instance; OpenHelper reads it when
     * open() runs.
     */
    private static String databaseDirectory = "";
    private final Context context;

    //Constructor
    public DatabaseManager(Context context){
        this.context = context;
        databaseDirectory = getDatabaseDirectory();
    }

    private String getDatabaseDirectory() {
        return MyGlobal.appDataDir + "/database/";

    }

    // 打开可写的SQLiteDatabase
    public DatabaseManager open() {
        // Each call builds a new helper and database handle, replacing any earlier ones.
        this.helper = new OpenHelper(this.context);
        this.database = this.helper.getWritableDatabase();
        return this;
    }

    /**
     * Returns null if rawQuery throws, including when open() has not run and database is still
     * null. The failure is only logged, so callers must check for null.
     */
    public Cursor query(String sql) {
        Cursor obj_cursor = null;
        try {
            obj_cursor = this.database.rawQuery(sql, null);
        } catch (Exception e) {
            Log.w("aaa", e.toString());
        }
        return obj_cursor;
    }

    private class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            // The path is the directory plus dbName, so an appDataDir of "/data/app" gives
            // "/data/app/database/model.db". With the version fixed at 1, onUpgrade is not
            // reached.
            super(context, DatabaseManager.databaseDirectory + dbName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion)
        {

        }
    }
}

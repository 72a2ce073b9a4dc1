/*
 * Copies the packaged model.db out of the assets, opens it through DatabaseManager, and checks
 * that tb_area rows chain from provinces to cities to districts by parentIdx.
 */
package org.selrivo.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrivo.MyGlobal;

/** The region wheels' data: the shipped assets/model.db, copied as the splash screen does and read through DatabaseManager. */
@RunWith(RobolectricTestRunner.class)
public class RegionDatabaseTest {

    @Test
    public void provincesCitiesAndDistrictsChainByParentIdx() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "database/model.db");
        // FileOutputStream does not create folders, so database/ is made first.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("model.db"); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end and may fill less than the buffer, so only n bytes are
            // written each time.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        // appDataDir is pointed at the folder the copy went under; the test relies on
        // DatabaseManager finding database/model.db there.
        MyGlobal.appDataDir = context.getFilesDir().getPath();
        DatabaseManager db = new DatabaseManager(context).open();
        // The wheels' query: parentIdx compared with a quoted number, 0 for the provinces.
        assertEquals("[北京市, 上海市, 浙江省, 广东省]", names(db.query("select * from tb_area where parentIdx='0'")));
        assertEquals("[广州市, 深圳市]", names(db.query("select * from tb_area where parentIdx='440000'")));
        assertEquals("[福田区, 南山区, 宝安区]", names(db.query("select * from tb_area where parentIdx='440300'")));
        // A parent with no children gives an empty cursor, shown as [].
        assertEquals("[]", names(db.query("select * from tb_area where parentIdx='-1'")));
    }

    private static String names(Cursor cursor) {
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) names.add(cursor.getString(cursor.getColumnIndex("areaName")));
        cursor.close();
        return names.toString();
    }
}

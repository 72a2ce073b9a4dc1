/*
 * Serves one fixed file through a content Uri. Every openFile call, whatever its Uri or mode,
 * opens the same file in the app's private files directory for reading and writing, and creates
 * the file when it is absent. getType always reports JPEG, and query, insert, delete and update do
 * nothing, so the provider is only a file handle.
 */
package org.selrivo.crop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera write its picture into the app's own files when there is no external storage:
 * CONTENT_URI opens files/car_temp.jpg, the file the photo screens then crop.
 */
public class InternalStorageContentProvider extends ContentProvider {
	public static final String AUTHORITY = "com.star.carcard.crop";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
	static final String TEMP_PHOTO_FILE_NAME = "car_temp.jpg";

	@Override
	public boolean onCreate() {
		// Returns true because the provider has nothing to set up before its first call.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
		// The mode argument is never consulted. MODE_CREATE makes the first open create an empty
		// file.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

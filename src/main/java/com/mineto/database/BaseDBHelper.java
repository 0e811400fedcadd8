/*
 * Base open helper that adds a lookup of a table by name in sqlite_master to the usual open-helper
 * lifecycle.
 */
package com.mineto.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper with a table-exists check for the helpers that share one database file.
 */
public abstract class BaseDBHelper extends SQLiteOpenHelper {

	public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public boolean isTableExists(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
			// moveToFirst is true only when a row matched, that is, when the table exists. The
			// cursor is closed in finally even when the query throws.
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

/*
 * Keeps string key/value pairs in table UC_CONFIG of the "UC_CORE" database. Every write opens a
 * writable database, runs one statement inside a transaction, then closes it. The synchronized
 * methods lock on the helper instance. insertOrUpdate calls update first and falls back to insert.
 */
package com.mineto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class ConfigDBHelper extends BaseDBHelper {
	public static final String TABLE_NAME = "UC_CONFIG";

	public static final String FIELD_KEY = "KEY";
	public static final String FIELD_VALUE = "VALUE";

	public static final String[] COLUMNS = { FIELD_KEY, FIELD_VALUE, };

	public ConfigDBHelper(Context context) {
		// The version comes from UserDBHelper, so changing that constant triggers this helper's
		// onUpgrade or onDowngrade as well.
		super(context, "UC_CORE", null, UserDBHelper.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// KEY is the primary key, so each key can hold at most one row. IF NOT EXISTS lets onOpen
		// repeat this statement without error.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ FIELD_KEY + " TEXT PRIMARY KEY," + FIELD_VALUE + " TEXT )");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// UserDBHelper shares the file: whichever helper created it, this table exists after open.
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade discards every stored pair and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps the existing rows and only creates the table when it is absent.
		if (!isTableExists(db, TABLE_NAME)) {
			onCreate(db);
		}
	}

	private synchronized void insert(String dbKey, String dbValue) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FIELD_KEY, dbKey);
		values.put(FIELD_VALUE, dbValue);
		try {
			db.beginTransaction();
			// SQLiteDatabase.insert returns -1 on a duplicate key instead of throwing, so an
			// existing key keeps its old value here.
			db.insert(TABLE_NAME, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The transaction may not have begun if beginTransaction threw, so endTransaction
				// is only called inside one.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized int update(String dbKey, String dbValue) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FIELD_KEY, dbKey);
		values.put(FIELD_VALUE, dbValue);

		try {
			db.beginTransaction();
			// This yields the number of matched rows, which is 0 for an absent key. Any exception
			// also makes the method return 0.
			int row = db.update(TABLE_NAME, values, FIELD_KEY + " = ?",
					new String[] { dbKey });
			db.setTransactionSuccessful();
			return row;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public synchronized String find(String dbKey) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, FIELD_KEY + " = ?",
				new String[] { dbKey }, null, null, null, null);
		try {
			// An absent key returns null. Because KEY is unique, only the first row can match.
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				return cursor.getString(cursor.getColumnIndex(FIELD_VALUE));
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public synchronized void deleteByKey(String dbKey) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			db.delete(TABLE_NAME, FIELD_KEY + " = ?", new String[] { dbKey });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Locking is per call, not for the pair of calls. For an absent key "a", update returns 0, and
	 * insert then adds ("a", value).
	 */
	public void insertOrUpdate(String dbKey, String dbValue) {
		// update an existing row, insert otherwise
		if (update(dbKey, dbValue) == 0) {
			insert(dbKey, dbValue);
		}
	}

}

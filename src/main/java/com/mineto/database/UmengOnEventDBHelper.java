/*
 * Counts how many times each event id has been recorded, keeping one row per id in a local SQLite
 * table. Callers share one instance through getHelper and call insertOrUpdate once per occurrence,
 * which adds one to the stored count. getAll drains the table, returning every id with its count
 * and deleting those rows in the same transaction, so each occurrence is handed out once. Both
 * methods are synchronized on the shared instance, open the database and close it again before
 * returning.
 */
package com.mineto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UmengOnEventDBHelper extends BaseDBHelper {

    public static final String DATABASE_NAME = "umengOnEvent.db";
    public static final int VERSION_1 = 1;
    public static final int DATABASE_VERSION = VERSION_1;

    public static final String TABLE_NAME = "umengOnEvent";

    /**
     * Lazily filled by getHelper; the instance keeps the Context passed on the first call.
     */
    public static UmengOnEventDBHelper helper;


    public static final String FIELD_EVENT_ID = "eventId";
    public static final String FIELD_COUNT = "count";

    /**
     * Projection for the lookup in insertOrUpdate; getAll passes null and reads every column
     * instead.
     */
    public static final String[] COLUMNS = new String[]{FIELD_EVENT_ID, FIELD_COUNT};

    public static class OnEvent {
        public String eventId;
        public int count;

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(FIELD_EVENT_ID, eventId);
            values.put(FIELD_COUNT, count);
            return values;
        }
    }


    public UmengOnEventDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized UmengOnEventDBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new UmengOnEventDBHelper(context);
        }
        return helper;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making eventId the primary key allows at most one row per event, which lets replace in
        // insertOrUpdate overwrite the old count.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (" + FIELD_EVENT_ID + " TEXT PRIMARY KEY,"
                + FIELD_COUNT + " INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only creates the table when it is missing, so existing counts survive.
        if (!isTableExists(db, TABLE_NAME)) {
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrading discards every stored count and starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Reads the current count for id and writes it back plus one: with no row the count becomes 1,
     * and with a stored 3 the row is rewritten with 4.
     */
    public synchronized void insertOrUpdate(String id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, COLUMNS, FIELD_EVENT_ID + " = ?", new String[]{id}, null, null, null, null);
            OnEvent item = new OnEvent();
            item.eventId = id;
            // If the query gives no cursor, nothing is written and the transaction is never marked
            // successful.
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    item.count = 1;
                } else {
                    cursor.moveToFirst();
                    item.count = cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
                    ++item.count;
                }
                // replace removes the existing row with the same eventId before inserting, so the
                // row ends up holding the new total.
                db.replace(TABLE_NAME, null, item.toContentValues());
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                // Ending a transaction that was not marked successful rolls back its writes.
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns every stored event with its count and removes those rows, so a following call only
     * sees occurrences recorded since this one.
     */
    public synchronized List<OnEvent> getAll() {
        SQLiteDatabase db = null;
        List<OnEvent> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    OnEvent item = new OnEvent();
                    item.eventId = cursor.getString(cursor.getColumnIndex(FIELD_EVENT_ID));
                    item.count = cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
                    ids.add(item);
                }
                // Deleting inside the same transaction as the read means rows are cleared only if
                // all of them were read.
                for (int i = 0; i < ids.size(); i++) {
                    db.delete(TABLE_NAME, FIELD_EVENT_ID + " = ?", new String[]{ids.get(i).eventId});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // After a failure the deletes are rolled back, but the partly filled list is still
            // returned, so those counts can come back again on the next call.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }
        }
        return ids;
    }

}

/*
 * Keeps a queue of recorded events, each with an id, a string-to-string map and an integer du, in
 * a local SQLite table. insert appends one row per call, turning the map into a JSON object
 * string. getAll reads every queued row, turns the JSON back into a map with string2Map, and
 * deletes the rows it read in the same transaction, so each entry is handed out once. Callers
 * share one instance through getHelper. The insert and getAll methods are synchronized and close
 * the database before returning.
 */
package com.mineto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengOnEventValueDBHelper extends BaseDBHelper {

    public static final String DATABASE_NAME = "umengOnEventValue.db";
    public static final int VERSION_1 = 1;
    public static final int DATABASE_VERSION = VERSION_1;

    public static final String TABLE_NAME = "umeng_on_event_value";

    /**
     * Lazily filled by getHelper; the instance keeps the Context passed on the first call.
     */
    public static UmengOnEventValueDBHelper helper;

    public static final String FIELD_ID = "_id";
    public static final String FIELD_EVENT_ID = "eventId";
    public static final String FIELD_MAP = "map";
    public static final String FIELD_DU = "du";


    public static class OnEventValue {
        /**
         * Filled only by getAll from the autoincrement column; toContentValues leaves it out, so
         * insert ignores any value set here.
         */
        public int id;
        public String eventId;
        public Map<String, String> map;
        public int du;

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(FIELD_EVENT_ID, eventId);
            // A null map is stored as an empty string, which string2Map later reads back as an
            // empty map.
            values.put(FIELD_MAP, map == null ? "" : new JSONObject(map).toString());
            values.put(FIELD_DU, du);
            return values;
        }
    }

    /**
     * Parses a JSON object string into a map, reading each value with getString so non-string
     * values come back as their string form. When parsing fails, the exception is printed and the
     * map built so far is returned, so an empty string yields an empty map.
     */
    public static Map string2Map(String s) {
        Map map = new HashMap();
        try {
            JSONObject j = new JSONObject(s);
            Iterator<?> it = j.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                map.put(key, j.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public UmengOnEventValueDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized UmengOnEventValueDBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new UmengOnEventValueDBHelper(context);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // eventId has no unique constraint, so the same event can be queued many times, each as
        // its own row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (" + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + FIELD_EVENT_ID + " TEXT,"
                + FIELD_MAP + " TEXT,"
                + FIELD_DU + " INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only creates the table when it is missing, so queued rows survive.
        if (!isTableExists(db, TABLE_NAME)) {
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrading discards every queued row and starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public synchronized void insert(OnEventValue value) {
        // Values with no event id are dropped without touching the database.
        if (value == null || TextUtils.isEmpty(value.eventId)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            db.insert(TABLE_NAME, null, value.toContentValues());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns every queued row with its map rebuilt, then deletes exactly those rows; a following
     * call only sees rows inserted after this one.
     */
    public synchronized List<OnEventValue> getAll() {
        SQLiteDatabase db = null;
        List<OnEventValue> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    OnEventValue item = new OnEventValue();
                    item.id = cursor.getInt(cursor.getColumnIndex(FIELD_ID));
                    item.eventId = cursor.getString(cursor.getColumnIndex(FIELD_EVENT_ID));
                    item.map = string2Map(cursor.getString(cursor.getColumnIndex(FIELD_MAP)));
                    item.du = cursor.getInt(cursor.getColumnIndex(FIELD_DU));
                    items.add(item);
                }
                for (int i = 0; i < items.size(); i++) {
                    // Deleting by _id instead of eventId removes only the rows just read, even
                    // when several share an event id.
                    db.delete(TABLE_NAME, FIELD_ID + " = ?", new String[]{String.valueOf(items.get(i).id)});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // After a failure the deletes are rolled back, but the partly filled list is still
            // returned, so those rows can be returned again on the next call.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }
        }
        return items;
    }

}

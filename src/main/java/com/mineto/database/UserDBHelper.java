/*
 * Stores User records in one SQLite table, converting each User to a row with toContentValues for
 * writes and back with cursorUser for reads, both of which depend on the column order in COLUMNS.
 * Each write (addUser, deleteById, update) opens a writable database, runs one statement inside a
 * transaction, prints and swallows any exception, then closes the database. Reads (lastUser,
 * findById) return null when no row matches, and their query exceptions reach the caller. The
 * table is created when it is missing on open or on upgrade, and it is dropped and recreated empty
 * on downgrade. addOrUpdate chooses between update and insert based on the id.
 */
package com.mineto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huyanbao.ucenter.domain.User;

import java.util.Date;

public class UserDBHelper extends BaseDBHelper {
    /**
     * Raising this number only triggers onUpgrade, which creates the table when it is absent and
     * leaves an existing table's columns unchanged, so a new column here does not reach databases
     * that already exist.
     */
    static final int DATABASE_VERSION = 4;
    static final String TABLE_NAME = "UC_USER";
    static final String FIELD_ID = "ID";
    static final String FIELD_NICKNAME = "NICKNAME";
    static final String FIELD_MOBILE = "INICKNAME";
    static final String FIELD_EMAIL = "EMAIL";
    static final String FIELD_PROVINCE = "PROVINCE";
    static final String FIELD_CITY = "CITY";
    static final String FIELD_COUNTRY = "COUNTRY";
    static final String FIELD_SEX = "SEX";
    static final String FIELD_LANGUAGE = "LANGUAGE";
    static final String FIELD_HEADIMGURL = "HEADIMGURL";
    static final String FIELD_UNIONID = "UNIONID";
    static final String FIELD_STATUS = "STATUS";
    static final String FIELD_CREATE_TIME = "CREATE_TIME";
    static final String FIELD_UPDATE_TIME = "UPDATE_TIME";
    /**
     * cursorUser reads columns by position (0 to 13) in this order, so reordering or inserting an
     * entry here shifts every field that cursorUser reads.
     */
    static final String[] COLUMNS = {FIELD_ID, FIELD_NICKNAME, FIELD_MOBILE, FIELD_EMAIL, FIELD_PROVINCE, FIELD_CITY,
            FIELD_COUNTRY, FIELD_SEX, FIELD_LANGUAGE, FIELD_HEADIMGURL, FIELD_UNIONID, FIELD_STATUS,
            FIELD_CREATE_TIME, FIELD_UPDATE_TIME};

    public UserDBHelper(Context context) {
        super(context, "UC_CORE", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes this safe to run repeatedly, which onOpen and onUpgrade rely on. ID
        // is an INTEGER PRIMARY KEY, so an explicit id such as 0 is stored as given, and inserting
        // the same id a second time conflicts. Times are stored as epoch milliseconds.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + FIELD_ID + " INTEGER PRIMARY KEY,"
                + FIELD_NICKNAME + " TEXT ,"
                + FIELD_MOBILE + " TEXT ,"
                + FIELD_EMAIL + " TEXT ,"
                + FIELD_PROVINCE + " TEXT,"
                + FIELD_CITY + " TEXT ,"
                + FIELD_COUNTRY + " TEXT ,"
                + FIELD_SEX + " INTEGER,"
                + FIELD_LANGUAGE + " TEXT,"
                + FIELD_HEADIMGURL + " TEXT,"
                + FIELD_UNIONID + " TEXT,"
                + FIELD_STATUS + " INTEGER,"
                + FIELD_CREATE_TIME + " INTEGER,"
                + FIELD_UPDATE_TIME + " INTEGER"
                + ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows and columns are kept across a version change; only a missing table is
        // created.
        if (!isTableExists(db, TABLE_NAME))
            onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // ConfigDBHelper shares the file: whichever helper created it, this table exists after open.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrading discards every stored user, and the table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addOrUpdate(User user) {
        // An id of 0 or less always goes to addUser, which stores that id literally. For example,
        // id 42 with a row present is updated, while id 42 with no row is inserted as ID 42.
        if (user.getId() > 0 && findById(user.getId()) != null)
            update(user);
        else
            addUser(user);
    }

    /**
     * 新建 用户
     *
     * @param fresh 待新建的 用户对象
     */
    public synchronized void addUser(User fresh) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // insert returns -1 instead of throwing on a conflict such as a duplicate ID. That
            // result is discarded, so the transaction still commits and nothing is stored.
            db.insert(TABLE_NAME, null, toContentValues(fresh));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // The transaction check matters because beginTransaction may have failed, in which
                // case endTransaction would throw. Ending without setTransactionSuccessful rolls
                // the insert back.
                if (db.inTransaction())
                    db.endTransaction();
                // The database is closed after every write, so the next get*Database call reopens
                // it and runs onOpen again.
                db.close();
            }
        }
    }

    public synchronized void deleteById(int id) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            String whereClause = FIELD_ID + " = ?";
            String[] whereArgs = {String.valueOf(id)};
            db.delete(TABLE_NAME, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                if (db.inTransaction())
                    db.endTransaction();
                db.close();
            }
        }
    }

    public synchronized User lastUser() {
        User fresh = null;
        // Unlike the write methods, this method has no try block, so a failing open or query
        // throws to the caller.
        SQLiteDatabase db = getReadableDatabase();
        String selection = null;
        String[] selectionArgs = {};
        // The row with the largest UPDATE_TIME is returned, and the limit is one row. Because
        // toContentValues stamps the current time when no update time is set, the user written
        // most recently in that way becomes the result.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, FIELD_UPDATE_TIME + " desc", "1");
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            fresh = cursorUser(cursor);
        }
        if (cursor != null)
            cursor.close();
        return fresh;
    }

    public synchronized User findById(int freshId) {
        User fresh = null;
        SQLiteDatabase db = getReadableDatabase();
        String selection = FIELD_ID + " = ?";
        String[] selectionArgs = {String.valueOf(freshId)};
        // ID is the primary key, so at most one row can match.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            fresh = cursorUser(cursor);
            Log.d("find User", fresh.toString());
        }
        if (cursor != null)
            cursor.close();
        return fresh;
    }

    private User cursorUser(Cursor cursor) {
        User fresh = new User();
        // The integer ID comes back as its decimal text and is parsed back to an int.
        int freshId = Integer.parseInt(cursor.getString(0));
        fresh.setId(freshId);
        fresh.setNickname(cursor.getString(1));
        fresh.setMobile(cursor.getString(2));
        fresh.setEmail(cursor.getString(3));
        fresh.setProvince(cursor.getString(4));
        fresh.setCity(cursor.getString(5));
        fresh.setCountry(cursor.getString(6));
        fresh.setSex(cursor.getInt(7));
        fresh.setLanguage(cursor.getString(8));
        fresh.setHeadimgurl(cursor.getString(9));
        fresh.setUnionid(cursor.getString(10));
        fresh.setStatus(cursor.getInt(11));
        // A NULL column reads as 0, so a timestamp of 0 or less leaves the Date unset instead of
        // producing the epoch.
        if (cursor.getLong(12) > 0)
            fresh.setCreateTime(new Date(cursor.getLong(12)));
        if (cursor.getLong(13) > 0)
            fresh.setUpdateTime(new Date(cursor.getLong(13)));
        return fresh;
    }

    /**
     * 将User 转换为 ContentValues 对象（用于数据库操作）
     */
    private ContentValues toContentValues(User entity) {
        ContentValues values = new ContentValues();
        values.put(FIELD_ID, entity.getId());
        values.put(FIELD_NICKNAME, entity.getNickname());
        values.put(FIELD_MOBILE, entity.getMobile());
        values.put(FIELD_EMAIL, entity.getEmail());
        values.put(FIELD_PROVINCE, entity.getProvince());
        values.put(FIELD_CITY, entity.getCity());
        values.put(FIELD_COUNTRY, entity.getCountry());
        values.put(FIELD_SEX, entity.getSex());
        values.put(FIELD_LANGUAGE, entity.getLanguage());
        values.put(FIELD_HEADIMGURL, entity.getHeadimgurl());
        values.put(FIELD_UNIONID, entity.getUnionid());
        values.put(FIELD_STATUS, entity.getStatus());
        // A null time becomes the current time on every write, so calling update with a null
        // createTime replaces the stored creation time with the current time.
        values.put(FIELD_CREATE_TIME, entity.getCreateTime() != null
                ? entity.getCreateTime().getTime() : System.currentTimeMillis());
        values.put(FIELD_UPDATE_TIME, entity.getUpdateTime() != null
                ? entity.getUpdateTime().getTime() : System.currentTimeMillis());
        return values;
    }

    /**
     * 更新用户
     *
     * @param fresh 待更新的 用户 对象。
     */
    public synchronized int update(User fresh) {
        int rowsAffected = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            String whereClause = FIELD_ID + " = ?";
            String[] whereArgs = {String.valueOf(fresh.getId())};
            // All columns are rewritten, including ID and CREATE_TIME, and the result is 0 when no
            // row has this id or when an exception occurred.
            rowsAffected = db.update(TABLE_NAME, toContentValues(fresh), whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                if (db.inTransaction())
                    db.endTransaction();
                db.close();
            }
        }
        return rowsAffected;
    }
}

/*
 * Stores one row per (training id, user id) pair in a single table keyed on that pair, so
 * saveTraining replaces a row instead of duplicating it. Each row keeps the title, completion
 * total, an active flag and the full Training as JSON. TrainingAddedAdapter reads that JSON back
 * to open the training. Queries return rows without sorting, and deleteTraining removes the pair's
 * row.
 */
package protect.eye.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import protect.eye.bean.training.Training;
import protect.eye.bean.training.TrainingAdded;

/**
 * "My trainings": one TrainingAdded row per user and training, in SQLite.
 */
public class TrainingDao extends SQLiteOpenHelper {
    private static final String TABLE = "training_added";
    /**
     * The shared instance is created again only when a different application context is passed.
     */
    private static TrainingDao instance;
    private final Context context;

    private TrainingDao(Context context) {
        // Opens the database file at schema version 1. onUpgrade does nothing, so the schema stays
        // as onCreate built it.
        super(context, "training.db", null, 1);
        this.context = context;
    }

    public static synchronized TrainingDao getInstance(Context context) {
        // Keyed on the application context so that the helper does not hold an activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new TrainingDao(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + TrainingAdded.FIELD_ID + " TEXT, "
                + TrainingAdded.FIELD_TITLE + " TEXT, " + TrainingAdded.FIELD_TOTAL + " INTEGER, "
                + TrainingAdded.FIELD_ACTIVE + " INTEGER, " + TrainingAdded.FIELD_JSON + " TEXT, "
                + TrainingAdded.FIELD_UID + " INTEGER, PRIMARY KEY (" + TrainingAdded.FIELD_ID + ", "
                + TrainingAdded.FIELD_UID + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static TrainingAdded read(Cursor c) {
        // Column indexes follow the order of COLUMNS, which every query here passes.
        return new TrainingAdded(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3), c.getString(4), c.getLong(5));
    }

    private static final String[] COLUMNS = {TrainingAdded.FIELD_ID, TrainingAdded.FIELD_TITLE, TrainingAdded.FIELD_TOTAL,
            TrainingAdded.FIELD_ACTIVE, TrainingAdded.FIELD_JSON, TrainingAdded.FIELD_UID};

    public TrainingAdded queryAdded(String viId, long uid) {
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, TrainingAdded.FIELD_ID + "=? AND " + TrainingAdded.FIELD_UID + "=?",
                new String[]{viId, String.valueOf(uid)}, null, null, null)) {
            // The primary key allows at most one match; no match gives null.
            return c.moveToFirst() ? read(c) : null;
        }
    }

    public List<TrainingAdded> queryAddedTrainings(long uid, boolean activeOnly) {
        List<TrainingAdded> list = new ArrayList<>();
        // Example: uid 7 with activeOnly gives "uid=? AND active>0" on those columns, so rows
        // saved with add 0 are left out.
        String where = TrainingAdded.FIELD_UID + "=?" + (activeOnly ? " AND " + TrainingAdded.FIELD_ACTIVE + ">0" : "");
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, where, new String[]{String.valueOf(uid)}, null, null, null)) {
            while (c.moveToNext()) list.add(read(c));
        }
        return list;
    }

    /**
     * Writes the user's row for the training. add is the added state (1/0). A finished run stores
     * the training's completion count as it stands; other saves only raise the stored count.
     */
    public void saveTraining(long uid, Training training, boolean finished, int add) {
        TrainingAdded old = queryAdded(training.getVi_id(), uid);
        long total = training.getNumber();
        // Example: with a stored total of 5 and a training number of 3, a plain save keeps 5 and a
        // finished run stores 3.
        if (!finished && old != null && old.getTotal() > total) total = old.getTotal();
        TrainingAdded row = new TrainingAdded(training.getVi_id(), training.getVi_title(), total, add, new Gson().toJson(training), uid);
        // CONFLICT_REPLACE deletes the pair's old row and writes the new one.
        getWritableDatabase().insertWithOnConflict(TABLE, null, row.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTraining(long uid, String viId) {
        getWritableDatabase().delete(TABLE, TrainingAdded.FIELD_ID + "=? AND " + TrainingAdded.FIELD_UID + "=?",
                new String[]{viId, String.valueOf(uid)});
    }
}

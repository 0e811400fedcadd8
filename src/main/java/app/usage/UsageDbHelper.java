/*
 * Keeps app usage in one SQLite database, "datadb", with three tables: topapp (seconds per app per
 * day of year), appuseinfo (a running usage total per app) and contacts (minutes per week and day,
 * as queryWeekMinutes reads them). It also builds chart data from the health database's dated
 * records. All access goes through a shared instance whose openDatabase/closeDatabase pair counts
 * users, so nested calls such as saveRecord and hasPackage share one open handle, and the handle
 * closes only when the last user leaves. hasUsageOnDay refreshes today's topapp rows from the
 * system usage statistics before reading them.
 */
package app.usage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

import app.health.HealthDatabase;
import app.health.HealthStats;

public class UsageDbHelper extends SQLiteOpenHelper{

    /**
     * openDatabase calls getWritableDatabase on this field, so it must be set through getInstance
     * before any query method runs.
     */
    public static UsageDbHelper instance;
    /**
     * Handle shared by all methods; it is valid only between an openDatabase call and its matching
     * closeDatabase.
     */
    public SQLiteDatabase db;
    /**
     * Number of callers currently inside an openDatabase/closeDatabase pair; each open must be
     * matched by exactly one close, or the handle stays open or closes while another caller still
     * uses it.
     */
    public AtomicInteger openCounter = new AtomicInteger();
    /**
     * Read by onCreate to choose which tables to create; 3 creates all three, and onUpgrade sets
     * it to the old version first.
     */
    public int version=3;
    private Context context;
    public UsageDbHelper(Context context) {
        super(context, "datadb", null, 3);
        // Keeps the application context so the long-lived singleton does not hold an Activity; it
        // is used later for the usage stats service and the health database.
        this.context = context.getApplicationContext();
    }

    /**
     * The context passed on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static UsageDbHelper getInstance(Context ctx)
    {
        if(instance == null)
        {
            instance = new UsageDbHelper(ctx);
        }

        return instance;
    }

    /**
     * Returns each stored day of the week, keyed from 0, with its minutes; a week with no rows
     * gives an empty map.
     */
    public synchronized HashMap<Double,Double> queryWeekMinutes(int week){
        HashMap<Double,Double> tmpHashMap=new HashMap<>();
        String selectQuery = "SELECT * FROM "+ TABLE_CONTACTS+" WHERE week="+week+" ORDER BY "+COLUMN_NAME_DAY;
        openDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Reads columns by position, so it relies on the contacts column order id, week,
                // day, min from onCreate: index 2 is the day and index 3 the minutes.
                int min=cursor.getInt(3);
                if(min==-1) min=0;
                // Keys are day - 1 as doubles, so day 1 maps to 0.0; a later row for the same day
                // overwrites the earlier one.
                tmpHashMap.put((double)(cursor.getInt(2)-1), (double)min);
            } while (cursor.moveToNext());
        }
        if(cursor !=null)
            cursor.close();
        closeDatabase();
        return tmpHashMap;
    }
    public synchronized void closeDatabase() {
        // Only the caller that brings the count back to zero closes the handle; earlier closes
        // just decrement.
        if(openCounter.decrementAndGet() == 0) {
            db.close();
        }
    }
    public synchronized void saveRecord(UsageRecord record) {
        openDatabase();

        // hasPackage runs on the handle opened just above, which it needs because it opens nothing
        // itself.
        if (!hasPackage(record.packageName)){
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_PNAME, record.packageName);
            values.put(COLUMN_NAME_PTIME, record.usageTime);
            db.insert(TABLE_NAME, null, values);
        } else {
            // For an existing package the new time is added to the stored total in SQL instead of
            // replacing it, e.g. 120 stored plus 30 gives 150.
            String sql = "update " + TABLE_NAME + " set " + COLUMN_NAME_PTIME +" = " + COLUMN_NAME_PTIME + "+? " +
                    "WHERE "+COLUMN_NAME_PNAME+" = ?";
            db.execSQL(sql, new Object[]{record.usageTime, String.valueOf(record.packageName)});
        }

        closeDatabase();
    }


    /**
     * Tells whether appuseinfo has a row for the package; it uses db directly, so callers must
     * hold the database open, as saveRecord does.
     */
    public final boolean hasPackage(String packageName){
        String sql = "SELECT * FROM "+TABLE_NAME+ " WHERE " +
                COLUMN_NAME_PNAME+" = ?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(packageName)});

        if(c!=null) {
            boolean isExist = c.moveToFirst();
            c.close();
            if (isExist) {
                return true;
            }
        }
        return false;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first caller opens the handle; nested callers get the same one.
        if(openCounter.incrementAndGet() == 1) {
            // Opening new database
            db = instance.getWritableDatabase();
        }
        return db;
    }
    public synchronized boolean hasWeekContacts(int week){

        openDatabase();
        // True when contacts has at least one row for the week; each path closes the cursor and
        // releases the database once.
        Cursor cursor=db.query(TABLE_CONTACTS, new String[] {COLUMN_NAME_ID,COLUMN_NAME_WEEK }, COLUMN_NAME_WEEK +"="+week, null , null, null, null,null);
        if(cursor!=null)
        {

            if (cursor.moveToFirst()) {
                cursor.close();
                closeDatabase();
                return true;
            } else {
                cursor.close();
                closeDatabase();
                return false;
            }
        }
        closeDatabase();
        return false;
    }
    /**
     * For today, first copies today's per-app foreground time from the system's usage statistics
     * into topapp (pname, ptime in seconds, pdata the day of the year); then tells whether topapp
     * holds any row of that day.
     */
    public synchronized boolean hasUsageOnDay(int dayOfYear) {
        // Only today's day of year triggers a refresh; past days are read as stored.
        if (dayOfYear == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            saveTodayUsage();
        }
        // Opened after saveTodayUsage has already closed its own pair, so the counter stays
        // balanced.
        openDatabase();
        Cursor c = db.rawQuery("SELECT " + COLUMN_NAME_PNAME + " FROM " + TABLE_TAG + " WHERE " + COLUMN_NAME_PDATA + " = ?",
                new String[]{String.valueOf(dayOfYear)});
        boolean found = c.moveToFirst();
        c.close();
        closeDatabase();
        return found;
    }

    /**
     * Replaces today's topapp rows with fresh totals from UsageStatsManager; a null or empty
     * result leaves today with no rows, because the delete still runs.
     */
    private void saveTodayUsage() {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return;
        }
        // Start is local midnight today, so the query covers today up to now.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Daily buckets can hold several entries for one package, so times are summed per package
        // below.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                start.getTimeInMillis(), System.currentTimeMillis());
        HashMap<String, Long> seconds = new HashMap<>();
        if (stats != null) {
            for (UsageStats stat : stats) {
                // Milliseconds are cut to whole seconds per entry before summing, e.g. 90,500 ms
                // and 30,000 ms give 90 + 30 = 120; entries under one second are dropped.
                long time = stat.getTotalTimeInForeground() / 1000;
                if (time > 0) {
                    Long old = seconds.get(stat.getPackageName());
                    seconds.put(stat.getPackageName(), old == null ? time : old + time);
                }
            }
        }
        String today = String.valueOf(start.get(Calendar.DAY_OF_YEAR));
        openDatabase();
        // Deleting first makes repeated calls replace today's rows instead of adding duplicates.
        db.delete(TABLE_TAG, COLUMN_NAME_PDATA + " = ?", new String[]{today});
        for (String packageName : seconds.keySet()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_PNAME, packageName);
            values.put(COLUMN_NAME_PTIME, seconds.get(packageName));
            values.put(COLUMN_NAME_PDATA, today);
            db.insert(TABLE_TAG, null, values);
        }
        closeDatabase();
    }

    // Rows of topapp (one per app and day), all of them or those of one app
    private UsageRecord[] queryTopApp(String packageName) {
        List<UsageRecord> list = new ArrayList<>();
        openDatabase();
        // A null package selects every row; otherwise the name is bound as a parameter.
        Cursor c = packageName == null
                ? db.rawQuery("SELECT * FROM " + TABLE_TAG, null)
                : db.rawQuery("SELECT * FROM " + TABLE_TAG + " WHERE " + COLUMN_NAME_PNAME + " = ?", new String[]{packageName});
        // moveToNext from the start position also visits the first row, and an empty result yields
        // an empty array.
        while (c.moveToNext()) {
            UsageRecord record = new UsageRecord();
            // Columns are looked up by name, so the order of columns in the table does not matter
            // here.
            record.recordId = c.getInt(c.getColumnIndex(COLUMN_NAME_ID));
            record.packageName = c.getString(c.getColumnIndex(COLUMN_NAME_PNAME));
            record.usageTime = c.getInt(c.getColumnIndex(COLUMN_NAME_PTIME));
            record.usageData = c.getInt(c.getColumnIndex(COLUMN_NAME_PDATA));
            list.add(record);
        }
        c.close();
        closeDatabase();
        return list.toArray(new UsageRecord[0]);
    }

    /**
     * queryTopApp is private and unsynchronized, so these two synchronized methods are its entry
     * points.
     */
    public synchronized UsageRecord[] getAllRecords() {
        return queryTopApp(null);
    }

    public synchronized UsageRecord[] getRecordsForApp(String packageName) {
        return queryTopApp(packageName);
    }

    // A removed app (flag 1) loses its rows, so it is not offered as the top app again
    public synchronized void setAppRemoved(String packageName, int flag) {
        // Any nonzero flag deletes, not only 1; flag 0 leaves the rows in place.
        if (flag != 0) {
            openDatabase();
            db.delete(TABLE_TAG, COLUMN_NAME_PNAME + " = ?", new String[]{packageName});
            closeDatabase();
        }
    }

    // Minutes of use per recorded date of the last 52 weeks, keyed by week * 10 + day (Monday 1)
    private HashMap<Integer, Integer> minutesByWeekDay() {
        // Dates are formatted as yyyyMMdd for the health database's range query; today is passed
        // first and the date 363 days back second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        String today = sdf.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, -363);
        HashMap<Integer, Integer> minutes = new HashMap<>();
        for (app.health.UsageRecord record : HealthDatabase.getInstance(context).queryRecordsInRange(today, sdf.format(cal.getTime()))) {
            int[] weekDay = HealthStats.getWeekAndDay(record.getDate());
            // Folds week and day into one ordered number, e.g. week 12 day 3 gives 123; this holds
            // while the day stays below 10.
            int key = weekDay[0] * 10 + weekDay[1];
            Integer old = minutes.get(key);
            // Several records on one date add up.
            minutes.put(key, (old == null ? 0 : old) + record.getUsingTime());
        }
        return minutes;
    }

    /**
     * Minutes of use on days 1 to day of the given week, one entry per day at x = day - 1; empty
     * when none of those days has a record.
     */
    public synchronized ArrayList<Entry> getWeekEntries(int week, int day) {
        HashMap<Integer, Integer> minutes = minutesByWeekDay();
        ArrayList<Entry> entries = new ArrayList<>();
        boolean recorded = false;
        // Stops at day or 7, whichever is smaller, so a day of 0 or less gives no entries.
        for (int d = 1; d <= day && d <= 7; d++) {
            Integer value = minutes.get(week * 10 + d);
            recorded |= value != null;
            // Missing days get 0 so the x positions stay contiguous, e.g. week 12, day 3 with only
            // key 122 stored as 40 gives (0,0), (1,40), (2,0).
            entries.add(new Entry(d - 1, value == null ? 0 : value));
        }
        // A week with no data at all returns an empty list rather than a run of zeros.
        if (!recorded) {
            entries.clear();
        }
        return entries;
    }

    /**
     * Average minutes of use per recorded day strictly between (startWeek, startDay) and
     * (endWeek, endDay); 0 when no day there has a record.
     */
    public synchronized int getDaysBetween(int startWeek, int startDay, int endWeek, int endDay) {
        int sum = 0;
        int days = 0;
        for (java.util.Map.Entry<Integer, Integer> item : minutesByWeekDay().entrySet()) {
            // Both bounds are compared on the combined key and both ends are excluded, e.g. from
            // (12,3) to (13,2) counts the keys 124 to 127 and 131.
            if (item.getKey() > startWeek * 10 + startDay && item.getKey() < endWeek * 10 + endDay) {
                sum += item.getValue();
                days++;
            }
        }
        // Integer division truncates, e.g. 30 and 45 minutes on two days give 75 / 2 = 37.
        return days == 0 ? 0 : sum / days;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("db.execSQL","okokokokokok~~~~~~~~~~~~");
        String Query = "CREATE TABLE " + TABLE_TAG + "(" +
                COLUMN_NAME_ID + " integer primary key autoincrement, "+COLUMN_NAME_PNAME + " text not null, " +
                COLUMN_NAME_PTIME + " INTEGER, "+COLUMN_NAME_PDATA+" INTEGER);";
        db.execSQL(Query);
        // With version 2 only topapp is created.
        if(version==2) return;
        Query = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMN_NAME_ID + " integer primary key autoincrement, "+COLUMN_NAME_PNAME + " text not null, " +
                COLUMN_NAME_PTIME + " INTEGER);";
        db.execSQL(Query);
        // With version 1, topapp and appuseinfo are created; any other value also creates
        // contacts.
        if(version==1) return;
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "("
                + COLUMN_NAME_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NAME_WEEK + " INTEGER,"
                + COLUMN_NAME_DAY + " INTEGER,"
                + COLUMN_NAME_MIN + " INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Passes the old version to onCreate through the field, whose checks then decide which
        // tables are created.
        this.version=oldVersion;
        onCreate(db);
        Log.d("db.execSQL",oldVersion+"okokoo"+"onCreate(db);onCreate(db);kokokok~~~~~~~~~~~~"+newVersion);
    }

    /**
     * Seconds per app per day of year, filled by saveTodayUsage.
     */
    public static final String TABLE_TAG = "topapp";
    /**
     * Running usage total per app, updated by saveRecord.
     */
    public static final String TABLE_NAME = "appuseinfo";
    public static final String COLUMN_NAME_PNAME = "pname";
    public static final String COLUMN_NAME_PTIME = "ptime";
    public static final String COLUMN_NAME_PDATA = "pdata";

    /**
     * Week, day and minute rows, read by queryWeekMinutes and hasWeekContacts.
     */
    private static final String TABLE_CONTACTS = "contacts";
    private static final String COLUMN_NAME_ID = "id";
    private static final String COLUMN_NAME_WEEK = "week";
    private static final String COLUMN_NAME_DAY = "day";
    private static final String COLUMN_NAME_MIN = "min";
}

package app.usage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UsageDbHelper extends SQLiteOpenHelper{

    public static UsageDbHelper instance;
    public SQLiteDatabase db;
    /**
     * Counts nested openDatabase calls; the connection opens on the first one and closes when the
     * count returns to zero.
     */
    public AtomicInteger openCounter = new AtomicInteger();
    public int version=3;
    public UsageDbHelper(Context context) {
        super(context, "datadb", null, 3);
    }

    public static UsageDbHelper getInstance(Context ctx)
    {
        if(instance == null)
        {
            instance = new UsageDbHelper(ctx);
        }

        return instance;
    }

    /**
     * Returns minutes per day of one week, keyed by day minus one: a row with day 3 and min -1
     * gives 2.0 -> 0.0. If two rows share a day, the later one wins.
     */
    public synchronized HashMap<Double,Double> queryWeekMinutes(int week){
        HashMap<Double,Double> tmpHashMap=new HashMap<>();
        String selectQuery = "SELECT * FROM "+ TABLE_CONTACTS+" WHERE week="+week+" ORDER BY "+COLUMN_NAME_DAY;
        openDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 3 is min and column 2 is day, by table order.
                int min=cursor.getInt(3);
                // A stored -1 is reported as zero minutes.
                if(min==-1) min=0;
                tmpHashMap.put((double)(cursor.getInt(2)-1), (double)min);
            } while (cursor.moveToNext());
        }
        if(cursor !=null)
            cursor.close();
        closeDatabase();
        return tmpHashMap;
    }
    /**
     * Every openDatabase call must be matched by exactly one call here.
     */
    public synchronized void closeDatabase() {
        if(openCounter.decrementAndGet() == 0) {
            db.close();
        }
    }
    /**
     * A new package is inserted with its time; a known package has usageTime added to its stored
     * ptime. usageData is not written.
     */
    public synchronized void saveRecord(UsageRecord record) {
        openDatabase();

        if (!hasPackage(record.packageName)){
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_PNAME, record.packageName);
            values.put(COLUMN_NAME_PTIME, record.usageTime);
            db.insert(TABLE_NAME, null, values);
        } else {
            String sql = "update " + TABLE_NAME + " set " + COLUMN_NAME_PTIME +" = " + COLUMN_NAME_PTIME + "+? " +
                    "WHERE "+COLUMN_NAME_PNAME+" = ?";
            db.execSQL(sql, new Object[]{record.usageTime, String.valueOf(record.packageName)});
        }

        closeDatabase();
    }


    /**
     * Uses db directly, so it may only run between openDatabase and closeDatabase.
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

    /**
     * The first caller opens the connection; later callers share it until the count drops back.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if(openCounter.incrementAndGet() == 1) {
            // Opening new database
            db = instance.getWritableDatabase();
        }
        return db;
    }
    /**
     * Every return path calls closeDatabase to balance the openDatabase above.
     */
    public synchronized boolean hasWeekContacts(int week){

        openDatabase();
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
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("db.execSQL","okokokokokok~~~~~~~~~~~~");
        String Query = "CREATE TABLE " + TABLE_TAG + "(" +
                COLUMN_NAME_ID + " integer primary key autoincrement, "+COLUMN_NAME_PNAME + " text not null, " +
                COLUMN_NAME_PTIME + " INTEGER, "+COLUMN_NAME_PDATA+" INTEGER);";
        db.execSQL(Query);
        if(version==2) return;
        Query = "CREATE TABLE " + TABLE_NAME + " (" +
                COLUMN_NAME_ID + " integer primary key autoincrement, "+COLUMN_NAME_PNAME + " text not null, " +
                COLUMN_NAME_PTIME + " INTEGER);";
        db.execSQL(Query);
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
        this.version=oldVersion;
        onCreate(db);
        Log.d("db.execSQL",oldVersion+"okokoo"+"onCreate(db);onCreate(db);kokokok~~~~~~~~~~~~"+newVersion);
    }

    public static final String TABLE_TAG = "topapp";
    public static final String TABLE_NAME = "appuseinfo";
    public static final String COLUMN_NAME_PNAME = "pname";
    public static final String COLUMN_NAME_PTIME = "ptime";
    public static final String COLUMN_NAME_PDATA = "pdata";

    private static final String TABLE_CONTACTS = "contacts";
    private static final String COLUMN_NAME_ID = "id";
    private static final String COLUMN_NAME_WEEK = "week";
    private static final String COLUMN_NAME_DAY = "day";
    private static final String COLUMN_NAME_MIN = "min";
}

/*
 * Stores usage counters in a SQLite table named records, one row per date and time slot, and
 * merges repeated saves for the same slot into that row. saveRecord and saveRecords share one
 * cached row, currentRecord: they reuse it when the next save hits the same slot, otherwise they
 * look the slot up, add the new counters and then update or insert. saveRecord, saveRecords,
 * queryRecordsInRange and queryTable open the connection through openDatabase and give it back
 * through releaseDatabase, which count nested holders so the connection closes only when the last
 * one finishes. The older per-slot tables are read by queryTable for migration.
 */
package app.health;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HealthDatabase extends SQLiteOpenHelper {
	/**
	 * Shared helper created by getInstance; openDatabase reads the connection from it, so the
	 * helper must be obtained through getInstance before any query.
	 */
	public static HealthDatabase instance;
	/**
	 * Connection set by openDatabase and closed by releaseDatabase; it is only usable between
	 * those calls, which is when findRecord runs.
	 */
	public SQLiteDatabase database;
	/**
	 * Number of callers currently between openDatabase and releaseDatabase.
	 */
	public AtomicInteger referenceCount = new AtomicInteger();
	private static final String DATABASE_NAME = "analyseData";
	private static final int DATABASE_VERSION = 4;
	/**
	 * Cached copy of the last row saved, holding its running totals; a later save for the same
	 * date and slot adds to it without reading the table again. Cleared when a save fails.
	 */
	public UsageRecord currentRecord;
	
	public HealthDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Creates the helper once and keeps the Context of that first call for every later one.
	 */
	public static HealthDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new HealthDatabase(context);
		}
		return instance;
	}

	/**
	 * Creates the records table with every counter defaulting to 0; lookups use date and time
	 * rather than id. Errors are printed, not rethrown, so a failed create leaves no table and
	 * raises nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			db.execSQL("CREATE TABLE IF NOT EXISTS records(id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ UsageRecord.COLUMN_DATE + " INTEGER default 0,"
					+ UsageRecord.COLUMN_TIME + " INTEGER default 0,"
					+ UsageRecord.COLUMN_USING_TIME + " INTEGER default 0,"
					+ UsageRecord.COLUMN_TIRED_TIME + " INTEGER default 0,"
					+ UsageRecord.COLUMN_CHECKING_FQ + " INTEGER default 0,"
					+ UsageRecord.COLUMN_INTENSE_LIGHT_TIME + " INTEGER default 0,"
					+ UsageRecord.COLUMN_WEAK_LIGHT_TIME + " INTEGER default 0,"
					+ UsageRecord.COLUMN_SHAKING_TIME + " INTEGER default 0,"
					+ UsageRecord.COLUMN_LYING_TIME + " INTEGER default 0)");
		    db.setTransactionSuccessful();
	    } catch (Exception e) {
		    e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Only creates records if it is missing; existing tables and their data stay, which lets
	 * HealthStats.migrateOldData read the older tables after an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
	
  /**
   * Merges one record into its date and time slot. Example: the cached row for slot 1 holds
   * usingTime 30 and a record for the same date and slot brings 5; accumulate raises the cache to
   * 35 and the row is updated to 35. Returns the update's affected-row count, or the insert's row
   * id (-1 when insertion fails).
   */
  public synchronized long saveRecord(UsageRecord usageRecord) {
		long result = 0;
		openDatabase();
		try {
			database.beginTransaction();
			// Only reads the table when the slot differs from the cached one; findRecord returns
			// null for a slot without a row, which sends the save down the insert branch.
			if (!isCurrentRecord(usageRecord.getDate(), usageRecord.getTime())) {
				currentRecord = findRecord(usageRecord.getDate(), usageRecord.getTime());
			}
			// Must follow the lookup so the incoming counters are added to the row's stored totals
			// before they are written back.
			accumulate(usageRecord);
			if (currentRecord != null) {
				result = database.update("records", currentRecord.toContentValues(), "date = ? and time = ?", 
						new String[]{String.valueOf(currentRecord.getDate()), String.valueOf(currentRecord.getTime())});
			} else {
				// A new slot counts at least one check, so an incoming 0 becomes 1; this also
				// changes the caller's object.
				if (usageRecord.getCheckingFq() == 0) {
					usageRecord.setCheckingFq(1);
				}
				result = database.insert("records", null, usageRecord.toContentValues());
				// Caches a copy rather than the caller's object, so later changes by the caller do
				// not reach the running totals.
				currentRecord = new UsageRecord();
				currentRecord.copyFrom(usageRecord);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// Dropping the cache forces the next save to reread the row, since the rolled-back
			// transaction may have left the cache ahead of the table.
			currentRecord = null;
			e.printStackTrace();
		} finally {
			try {
				// Ends the transaction, rolling it back unless setTransactionSuccessful ran, then
				// drops this call's hold on the connection.
				database.endTransaction();
				releaseDatabase();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return result;
  }
  
  /**
   * Same merge as saveRecord for each record in turn, inside one transaction, so one failure rolls
   * back the whole list. The returned value is only the last record's update count or row id; an
   * empty list returns 0.
   */
  public synchronized long saveRecords(List<UsageRecord> usageRecords) {
		long result = 0;
		openDatabase();
		try {
			database.beginTransaction();
			for (UsageRecord usageRecord : usageRecords) {
				// Consecutive records for the same slot reuse the cache, so several entries for
				// one slot sum into one row.
				if (!isCurrentRecord(usageRecord.getDate(), usageRecord.getTime())) {
					currentRecord = findRecord(usageRecord.getDate(), usageRecord.getTime());
				}
				accumulate(usageRecord);
				if (currentRecord != null) {
					result = database.update("records", currentRecord.toContentValues(), "date = ? and time = ?", 
							new String[]{String.valueOf(currentRecord.getDate()), String.valueOf(currentRecord.getTime())});
				} else {
					if (usageRecord.getCheckingFq() == 0) {
						usageRecord.setCheckingFq(1);
					}
					result = database.insert("records", null, usageRecord.toContentValues());
					currentRecord = new UsageRecord();
					currentRecord.copyFrom(usageRecord);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			currentRecord = null;
			e.printStackTrace();
		} finally {
			try {
				database.endTransaction();
				releaseDatabase();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return result;
}
  
	/**
	 * True when the cached row belongs to the given date and slot; false when nothing is cached.
	 */
	public final boolean isCurrentRecord(int date, int time) {
		return currentRecord != null
			&& currentRecord.getDate() == date
			&& currentRecord.getTime() == time;
	}
  
	/**
	 * Returns the first row for that date and slot, or null. The connection must already be open,
	 * as it is inside saveRecord and saveRecords.
	 */
	public final UsageRecord findRecord(int date, int time) {
		UsageRecord record = null;
		String selectString = "SELECT * FROM records WHERE date=" + date + " and time=" + time;
		Cursor cursor = database.rawQuery(selectString, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				record = readRecord(cursor);
			}
			cursor.close();
		}
		return record;
	}
	
	/**
	 * Builds a record from the cursor's current row by column name, so the cursor must sit on a
	 * row of records.
	 */
	public final UsageRecord readRecord(Cursor cursor) {
		int date = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_DATE));
		int time = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_TIME));
		int usingTime = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_USING_TIME));
		int tiredTime = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_TIRED_TIME));
		int checkingFq = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_CHECKING_FQ));
		int intenseLightTime = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_INTENSE_LIGHT_TIME));
		int weakLightTime = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_WEAK_LIGHT_TIME));
		int shakingTime = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_SHAKING_TIME));
		int lyingTime = cursor.getInt(cursor.getColumnIndex(UsageRecord.COLUMN_LYING_TIME));
		
		return new UsageRecord(date, time, usingTime, tiredTime,
				checkingFq, intenseLightTime, weakLightTime, shakingTime, lyingTime);
	}
	
	/**
	 * Returns rows whose date lies between the two yyyyMMdd keys, ascending by date; rows sharing
	 * a date have no set order among themselves. The first argument is the upper bound and the
	 * second the lower, which is how HealthStats.loadRecords passes them.
	 */
	public synchronized List<UsageRecord> queryRecordsInRange(String from, String to) {
		List<UsageRecord> result = new ArrayList<UsageRecord>();
		String selectString = "SELECT * FROM records WHERE date<=? and date >= ? ORDER BY date ASC ";
		openDatabase();
		Cursor cursor = database.rawQuery(selectString, new String[]{from, to});

		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.add(readRecord(cursor));
			}
			cursor.close();
		}
		releaseDatabase();
		return result;
	}
	
	/**
	 * Reads an older per-slot table into a map keyed by its date column; a table that does not
	 * exist gives an empty map. When two rows share a date, the later one in the cursor replaces
	 * the earlier.
	 */
	public SparseArray<DailyStat> queryTable(String tabname) {
		SparseArray<DailyStat> result = new SparseArray<DailyStat>();
		String selectString = "SELECT * FROM " + tabname + " ORDER BY date ";
		openDatabase();
		if (tableExists(database, tabname)) {
			Cursor cursor = database.rawQuery(selectString, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int index = cursor.getInt(cursor.getColumnIndex("date"));
					int morning = cursor.getInt(cursor.getColumnIndex("morning"));
					int afternoon = cursor.getInt(cursor.getColumnIndex("afternoon"));
					int night = cursor.getInt(cursor.getColumnIndex("night"));
					int midnight = cursor.getInt(cursor.getColumnIndex("midnight"));
					result.put(index, new DailyStat(index, morning, afternoon, night, midnight));
				}
				cursor.close();
			}
		}
		releaseDatabase();
		return result;
	}

	/**
	 * Asks sqlite_master how many tables carry this name; a null name or a null or closed database
	 * gives false.
	 */
	public final boolean tableExists(SQLiteDatabase db, String tableName) {
	    boolean result = false;
	    if (tableName == null || db == null || !db.isOpen()) {
	        return result;
	    }

	    Cursor cursor = db.rawQuery(
	            "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
	            new String[] { "table", tableName });
	    if (!cursor.moveToFirst()) {
	        return false;
	    }
	    int count = cursor.getInt(0);
	    cursor.close();
	    if (count > 0) {
	        result = true;
	    }
	    return result;
	}
	
	// Adds the given record's values to the cached current record
	public final void accumulate(UsageRecord usageRecord) {
		// Leaves date and slot alone. Without a cached row it does nothing, so a brand-new slot is
		// inserted with the incoming values as they are.
		if (currentRecord != null) {
			currentRecord.setUsingTime(currentRecord.getUsingTime() + usageRecord.getUsingTime());
			currentRecord.setTiredTime(currentRecord.getTiredTime() + usageRecord.getTiredTime());
			currentRecord.setCheckingFq(currentRecord.getCheckingFq() + usageRecord.getCheckingFq());
			currentRecord.setIntenseLightTime(currentRecord.getIntenseLightTime() + usageRecord.getIntenseLightTime());
			currentRecord.setWeakLightTime(currentRecord.getWeakLightTime() + usageRecord.getWeakLightTime());
			currentRecord.setShakingTime(currentRecord.getShakingTime() + usageRecord.getShakingTime());
			currentRecord.setLyingTime(currentRecord.getLyingTime() + usageRecord.getLyingTime());
		}
	}
	
	/**
	 * Only the first of nested callers fetches the writable connection; later ones share it. Each
	 * call needs a matching releaseDatabase.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if(referenceCount.incrementAndGet() == 1){
			database = instance.getWritableDatabase();
		}
		
		return database;
	}
	
	public synchronized void releaseDatabase(){
		// Closes the connection only when the count returns to zero, that is when the last holder
		// releases it.
		if(referenceCount.decrementAndGet() == 0){
			database.close(); 
		}
	}
}

/*
 * Turns stored usage rows into the figures the health screens show. Saves pass through here to
 * note the week and weekday in preferences before reaching HealthDatabase; reads load a period's
 * rows with loadRecords, sorted by date, and the chart and sum helpers walk them against the date
 * keys from getDateKeys, oldest first, so both run in the same order. Each day is split into slots
 * 0, 1 and 2, which buildRecords also uses when folding the older four-slot tables into records
 * during migrateOldData. buildSummaries leaves two static flags that shouldShowDaily and
 * isReportEmpty read later.
 */
package app.health;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mineto.util.AppPrefsHelper;
import com.mineto.util.SPHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

public class HealthStats {
	
	public enum Period {
		DAY,
		WEEK,
		MONTH,
		YEAR
	}
	
	// Returns 1 between the two times, 2 after the second one, 0 otherwise
	public static int getTimeSlot(String morningTime, String afternoonTime) {
		// Times come from parseTime, so a missing or bad part falls back to 6:00 and 18:00. Each
		// calendar keeps today's date and the seconds of its creation, so mainly hour and minute
		// differ. Example: with 8:30 and 17:00, a current time of 12:00 gives 1, 17:05 gives 2 and
		// 7:00 gives 0; a moment equal to the second time also gives 0.
		int result = 0;
		Calendar currentTime = Calendar.getInstance();
		Calendar morningCal = Calendar.getInstance();
		Calendar afternoonCal = Calendar.getInstance();
		Calendar nightCal = Calendar.getInstance();
		try {
			nightCal.set(Calendar.HOUR_OF_DAY, 0);
			nightCal.set(Calendar.MINUTE, 0);
			
			int[] timeArray = parseTime(morningTime, false);
			morningCal.set(Calendar.HOUR_OF_DAY, timeArray[0]);
			morningCal.set(Calendar.MINUTE, timeArray[1]);
			
			timeArray = parseTime(afternoonTime, true);
			afternoonCal.set(Calendar.HOUR_OF_DAY, timeArray[0]);
			afternoonCal.set(Calendar.MINUTE, timeArray[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (currentTime.compareTo(afternoonCal) > 0) {
			result = 2;
		} else if (currentTime.compareTo(morningCal) < 0
				|| currentTime.compareTo(afternoonCal) >= 0) {
			result = 0;
		} else {
			result = 1;
		}
		return result;
	}
	
	/**
	 * Notes the record's week and weekday in preferences before saving it through the shared
	 * database.
	 */
	public static long saveRecord(Context context, UsageRecord usageRecord) {
		noteRecordDay(usageRecord.getDate());
		return HealthDatabase.getInstance(context).saveRecord(usageRecord);
	}
	
	/**
	 * Sums today's slots from the end of a list sorted by date, stopping at the first other date
	 * or after three records, one per slot. Example: a list ending with two rows for today holding
	 * usingTime 20 and 15 gives usingTime 35. With no row for today the summary carries today's
	 * date and zero counters; it stays null only if an exception is thrown before it is created.
	 */
	public static UsageRecord getTodaySummary(List<UsageRecord> records) {
		UsageRecord summary = null;
		try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			int today = Integer.parseInt(sdf.format(System.currentTimeMillis()));
			summary = new UsageRecord();
			int count = 0;
			
			for (int i = records.size() - 1; i >= 0; i--) {
				if (records.get(i).getDate() != today) {
					break;
				} else {
					summary.setDate(today);
					summary.setUsingTime(summary.getUsingTime() + records.get(i).getUsingTime());
					summary.setTiredTime(summary.getTiredTime() + records.get(i).getTiredTime());
					summary.setCheckingFq(summary.getCheckingFq() + records.get(i).getCheckingFq());
					summary.setIntenseLightTime(summary.getIntenseLightTime() + records.get(i).getIntenseLightTime());
					summary.setWeakLightTime(summary.getWeakLightTime() + records.get(i).getWeakLightTime());
					summary.setShakingTime(summary.getShakingTime() + records.get(i).getShakingTime());
					summary.setLyingTime(summary.getLyingTime() + records.get(i).getLyingTime());
					count++;
					if (count >= 3) {
						break;
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return summary;
	}
	
	/**
	 * Loads rows from the period's oldest key up to today's key; for YEAR the keys step by month,
	 * so the range starts on the same day eleven months back. A lone row with zero checks gets 1
	 * in the returned list only; the table is not changed.
	 */
	public static List<UsageRecord> loadRecords(Context context, Period period) {
		List<String> datekeys = getDateKeys(period);
		List<UsageRecord> result = HealthDatabase.getInstance(context).queryRecordsInRange(
				datekeys.get(datekeys.size() - 1), datekeys.get(0));
		if (result.size() == 1) {
			if (result.get(result.size() - 1).getCheckingFq() == 0) {
				result.get(result.size() - 1).setCheckingFq(1);
			}
		}
		return result;
	}
	
	/**
	 * Days covered by a period as a count of keys: DAY 1, WEEK 7, MONTH 30, and YEAR 365 when
	 * counting days or 12 when counting months; any other value, null included, gives 7.
	 */
	public static int getPeriodDays(Period period, boolean isDateKey) {
		int days = 7;
		if (Period.DAY == period) {
			days = 1;
		} else if (Period.WEEK == period) {
			days = 7;
		} else if (Period.MONTH == period) {
			days = 30;
		} else if (Period.YEAR == period) {
			if (isDateKey) {
				days = 365;
			} else {
				days = 12;
			}
		}
		return days;
	}
	
	/**
	 * Splits H:mm at the first colon into at most two numbers; each part that is missing or not a
	 * number keeps the default of 6:00, or 18:00 for the afternoon. Examples: "9" gives 9:00,
	 * "9:x" gives 9:00, an empty string gives the default. Values are not range-checked.
	 */
	public static int[] parseTime(String timeString, boolean isAfterNoon) {
		int[] result = {6, 0};
		if (isAfterNoon) {
			result[0] = 18;
		}
		if (!TextUtils.isEmpty(timeString)) {
			String[] temp = {"", ""};
			try {
				temp = timeString.split(":", 2);
			} catch (PatternSyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < temp.length; i++) {
				try {
					result[i] = Integer.parseInt(temp[i]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	// Date keys of the period, oldest first, ending with today
	public static List<String> getDateKeys(Period period) {
		// YEAR uses 12 keys stepping back a month at a time on the same day of month; the other
		// periods step back one day per key. Example: WEEK gives seven keys, the last one today's.
		int days = getPeriodDays(period, false);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		List<String> result = new ArrayList<String>();
		String today = sdf.format(System.currentTimeMillis());
		// Today goes in first and each older key is inserted in front of it, which leaves the list
		// oldest first.
		result.add(0, today);
		Calendar cal = Calendar.getInstance();
		int count = 1;
		try {
			cal.setTime(sdf.parse(today));
			for (int step = 1; step < days; step++) {
				if (period == Period.YEAR) {
					cal.add(Calendar.MONTH, -1);
				} else {
				    cal.add(Calendar.DAY_OF_MONTH, -1);
				}
				result.add(0, sdf.format(cal.getTime()));
			}
		} catch (Exception e) {
			// If today's key cannot be parsed back, the list is today followed by days - 1 blank
			// keys, so callers still get the expected length.
			while (count < days) {
				result.add(" ");
				count++;
			}
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Runs once: a preference flag set at the end of the background thread marks the work done, so
	 * a process that dies before then runs it again on the next call. The caller returns at once
	 * while a new thread does the work.
	 */
	public static void migrateOldData(final Context context) {
		if (SPHelper.getSpValue(context, "hadTransitOldHealthData", false)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				HealthDatabase db = HealthDatabase.getInstance(context);
				// Missing older tables give empty maps, so the flag is still set and nothing is
				// saved.
				SparseArray<DailyStat> usingTime = db.queryTable("screenUsingTime");
				if (usingTime != null && usingTime.size() >= 0) {
					SparseArray<DailyStat> checkingFq = db.queryTable("screenCheckingFQ");
					SparseArray<DailyStat> tiredUsingTime = db.queryTable("tiredUsingTime");
					List<UsageRecord> oldRecords = combineStats(usingTime, checkingFq, tiredUsingTime);
					// saveRecords merges by date and slot, so rows already stored for the same
					// slot are added to rather than replaced.
					db.saveRecords(oldRecords);
				}
				SPHelper.putSpValue(context, "hadTransitOldHealthData", true);
			}
		}.start();
	}
	
	/**
	 * Untyped wrapper around buildRecords; callers must pass maps of DailyStat.
	 */
	public static List combineStats(SparseArray usingTime,
			SparseArray checkingFq, SparseArray tiredUsingTime) {
		return buildRecords(usingTime, checkingFq, tiredUsingTime);
	}
	
	/**
	 * Turns each date of the usingTime map into three records: slot 0 from midnight, slot 1 from
	 * morning plus afternoon, slot 2 from night, each taking using time, checks and tired time
	 * from the matching map. Example: morning 40 and afternoon 20 give slot 1 a using time of 60.
	 * Dates found only in the checking or tired maps are skipped; a date missing from those maps
	 * leaves that counter at 0.
	 */
	public static List<UsageRecord> buildRecords(SparseArray<DailyStat> usingTime,
			SparseArray<DailyStat> checkingFq, SparseArray<DailyStat> tiredUsingTime) {
		List<UsageRecord> list = new ArrayList<UsageRecord>();
		for (int i = 0; i < usingTime.size(); i++) {
			int date = usingTime.keyAt(i);
			UsageRecord midnightRecord = new UsageRecord();
			midnightRecord.setDate(date);
			midnightRecord.setTime(0);
			UsageRecord morningRecord = new UsageRecord();
			morningRecord.setDate(date);
			morningRecord.setTime(1);
			UsageRecord nightRecord = new UsageRecord();
			nightRecord.setDate(date);
			nightRecord.setTime(2);
			DailyStat temp = usingTime.get(date);
			if (temp != null) {
				midnightRecord.setUsingTime(temp.getMidnight());
				morningRecord.setUsingTime(temp.getMorning() + temp.getAfternoon());
				nightRecord.setUsingTime(temp.getNight());
			}
			temp = checkingFq.get(date);
			if (temp != null) {
				midnightRecord.setCheckingFq(temp.getMidnight());
				morningRecord.setCheckingFq(temp.getMorning() + temp.getAfternoon());
				nightRecord.setCheckingFq(temp.getNight());
			}
			temp = tiredUsingTime.get(date);
			if (temp != null) {
				midnightRecord.setTiredTime(temp.getMidnight());
				morningRecord.setTiredTime(temp.getMorning() + temp.getAfternoon());
				nightRecord.setTiredTime(temp.getNight());
			}
			list.add(midnightRecord);
			list.add(morningRecord);
			list.add(nightRecord);
		}
		return list;
	}
	
	/**
	 * Row 0 sums using time and row 1 tired time per date key by walking keys and records
	 * together: a record matching key i is added and the next record taken, otherwise i moves on
	 * and the same record is tried again. Records must be sorted by date, each dated with a key at
	 * or after i. Example: keys A, B, C and records dated A, A, C fill columns 0 and 2 and leave
	 * column 1 at zero.
	 */
	public static int[][] buildChartData(List<UsageRecord> list, Period period) {
		List<String> dateKeys = getDateKeys(period);
		int[][] result = new int[2][dateKeys.size()];
		int i = 0;
		int j = 0;
		while (j < list.size()) {
			if (i >= dateKeys.size()) {
				break;
			}
			if (dateKeys.get(i).equals(String.valueOf(list.get(j).getDate()))) {
				result[0][i] = result[0][i] + list.get(j).getUsingTime();
				result[1][i] = result[1][i] + list.get(j).getTiredTime();
			} else {
				i++;
				// Cancels the j++ below so the current record is compared with the next key.
				j--;
			}
			j++;
		}
		return result;
	}
	
	/**
	 * Sums using time by slot over the last seven date keys; a record's time is the array index,
	 * so it must be 0, 1 or 2.
	 */
	public static int[] sumThisWeek(List<UsageRecord> list) {
		List<String> dateKeys = getDateKeys(Period.WEEK);
		int[] sums = new int[3];
		for (UsageRecord record : list) {
			if (dateKeys.contains(String.valueOf(record.getDate()))) {
				sums[record.getTime()] = sums[record.getTime()] + record.getUsingTime();
			}
		}
		return sums;
	}
	
	// A day that has records but a zero sum is counted as 1
	public static int[] sumByDate(List<UsageRecord> list, Period period) {
		// Walks keys and records together as buildChartData does, summing checks per key. The bump
		// to 1 happens only when the walk moves past a key, so the last key reached keeps a zero
		// sum.
		List<String> datekeys = getDateKeys(period);
		int[] counts = new int[datekeys.size()];
		int i = 0;
		int j = 0;
		boolean listed = false;
		while (j < list.size()) {
			if (i >= datekeys.size()) {
				break;
			}
			if (datekeys.get(i).equals(String.valueOf(list.get(j).getDate()))) {
				counts[i] = counts[i] + list.get(j).getCheckingFq();
				listed = true;
			} else {
				if (listed) {
					if (counts[i] == 0) {
						counts[i] = 1;
					}
					listed = false;
				}
				i++;
				j--;
			}
			j++;
		}
		return counts;
	}

	// Kept by buildSummaries for the report screen: no record in the period, and no record today
	private static boolean reportEmpty = true;
	private static boolean todayMissing = false;
	/**
	 * Always the application context, taken from whatever Context is passed in.
	 */
	private Context context;

	private HealthStats(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Builds a new object on every call; instances share nothing but the static flags.
	 */
	public static HealthStats getInstance(Context context) {
		return new HealthStats(context);
	}

	/**
	 * Adds the seven counters of record onto summary; date and slot are left unchanged.
	 */
	private static void addCounters(UsageRecord summary, UsageRecord record) {
		summary.setUsingTime(summary.getUsingTime() + record.getUsingTime());
		summary.setTiredTime(summary.getTiredTime() + record.getTiredTime());
		summary.setCheckingFq(summary.getCheckingFq() + record.getCheckingFq());
		summary.setIntenseLightTime(summary.getIntenseLightTime() + record.getIntenseLightTime());
		summary.setWeakLightTime(summary.getWeakLightTime() + record.getWeakLightTime());
		summary.setShakingTime(summary.getShakingTime() + record.getShakingTime());
		summary.setLyingTime(summary.getLyingTime() + record.getLyingTime());
	}

	/**
	 * One summary per date key of the period, oldest first, each the sum of that day's slots; a
	 * day without records gives an all-zero summary with that date.
	 */
	public static List<UsageRecord> buildSummaries(List<UsageRecord> records, Period period) {
		List<UsageRecord> result = new ArrayList<UsageRecord>();
		for (String key : getDateKeys(period)) {
			UsageRecord summary = new UsageRecord();
			try {
				// Blank fallback keys fail to parse, leaving the summary with today's date from
				// the constructor.
				summary.setDate(Integer.parseInt(key.trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			for (UsageRecord record : records) {
				if (record.getDate() == summary.getDate()) {
					addCounters(summary, record);
				}
			}
			result.add(summary);
		}
		// todayMissing compares the last row's date with today, which holds only for records
		// sorted by date.
		reportEmpty = records.isEmpty();
		todayMissing = !reportEmpty
				&& records.get(records.size() - 1).getDate() != new UsageRecord().getDate();
		return result;
	}

	// The summed slots of the latest day that has records; today's empty summary when there is none
	public static UsageRecord getLatestSummary(List<UsageRecord> records, Period period) {
		// Starts with today's date so an empty list still gives a dated, all-zero summary;
		// otherwise it takes the last row's date, which is the latest only for a list sorted by
		// date.
		UsageRecord summary = new UsageRecord();
		if (!records.isEmpty()) {
			summary.setDate(records.get(records.size() - 1).getDate());
			for (UsageRecord record : records) {
				if (record.getDate() == summary.getDate()) {
					addCounters(summary, record);
				}
			}
		}
		return summary;
	}

	// The daily report shows the latest day when today has no record yet
	public static boolean shouldShowDaily() {
		// Reflects the last buildSummaries call and is false before any.
		return todayMissing;
	}

	public static boolean isReportEmpty() {
		// True until the first buildSummaries call, then whether that call's records were empty.
		return reportEmpty;
	}

	// Calendar.DAY_OF_WEEK (1 Sunday ... 7 Saturday) of a yyyyMMdd date
	public static int getDayOfWeek(int date) {
		// clear() zeroes the time fields; year, month and day come from date / 10000, date / 100 %
		// 100 minus 1 because Calendar months start at 0, and date % 100.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(date / 10000, date / 100 % 100 - 1, date % 100);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Stores the week of the year and the day of the week (Monday 1 ... Sunday 7) of a recorded
	 * date as currentWeek/currentDay, and the first one ever recorded as startWeek/startDay.
	 */
	public static void noteRecordDay(int date) {
		// contains guards the start keys so only the first call writes them; the current keys are
		// overwritten each time.
		int week = getWeekAndDay(date)[0];
		int day = getWeekAndDay(date)[1];
		if (!AppPrefsHelper.contains("startWeek")) {
			AppPrefsHelper.put("startWeek", week);
			AppPrefsHelper.put("startDay", day);
		}
		AppPrefsHelper.put("currentWeek", week);
		AppPrefsHelper.put("currentDay", day);
	}

	// {week of the year, day of the week from Monday 1 to Sunday 7} of a yyyyMMdd date
	public static int[] getWeekAndDay(int date) {
		// Weeks start on Monday for WEEK_OF_YEAR. The day formula maps Calendar's Sunday 1 to (1 +
		// 5) % 7 + 1 = 7 and Monday 2 to (2 + 5) % 7 + 1 = 1, so Saturday 7 becomes 6.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(date / 10000, date / 100 % 100 - 1, date % 100);
		return new int[]{cal.get(Calendar.WEEK_OF_YEAR), (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1};
	}

	// Per-day summaries of the last seven days that have records
	private List<UsageRecord> recordedDaysOfWeek() {
		// Days without any row are left out, so the list holds zero to seven summaries, oldest
		// first.
		List<UsageRecord> days = new ArrayList<UsageRecord>();
		List<UsageRecord> records = loadRecords(context, Period.WEEK);
		for (String key : getDateKeys(Period.WEEK)) {
			UsageRecord summary = null;
			for (UsageRecord record : records) {
				if (String.valueOf(record.getDate()).equals(key)) {
					if (summary == null) {
						summary = new UsageRecord();
						summary.setDate(record.getDate());
					}
					addCounters(summary, record);
				}
			}
			if (summary != null) {
				days.add(summary);
			}
		}
		return days;
	}

	/**
	 * Index 0 holds the number of days with records in the last seven days; index 1 up to
	 * size - 1 count those days by use level: under 2 h, under 4 h, under 6 h, then more.
	 */
	public int[] getLevelCounts(int size) {
		// size must be at least 2 for the levels to start at index 1. Example with size 5: 130
		// minutes gives 130 / 120 + 1 = 2, and 800 minutes gives 7, capped at 4.
		int[] counts = new int[size];
		List<UsageRecord> days = recordedDaysOfWeek();
		counts[0] = days.size();
		for (UsageRecord day : days) {
			int level = Math.min(day.getUsingTime() / 120 + 1, size - 1);
			counts[level]++;
		}
		return counts;
	}

	/**
	 * Phone checks per hour of use over the last seven days, at most max; -1 when fewer than two
	 * days have records.
	 */
	public int getFrequencyLevelIndex(int max) {
		// Example: 90 checks over 180 minutes give round(90 * 60 / 180) = 30, then at most max.
		// Math.max turns a zero total into 1 so the division never divides by zero.
		List<UsageRecord> days = recordedDaysOfWeek();
		if (days.size() < 2) {
			return -1;
		}
		int checks = 0;
		int minutes = 0;
		for (UsageRecord day : days) {
			checks += day.getCheckingFq();
			minutes += day.getUsingTime();
		}
		return Math.min(max, Math.round(checks * 60f / Math.max(minutes, 1)));
	}
}

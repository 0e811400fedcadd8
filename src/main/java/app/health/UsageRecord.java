/*
 * One row of the records table: a yyyyMMdd date, a time slot and seven counters. The COLUMN_
 * constants are shared with HealthDatabase, which builds the schema from them and reads rows back
 * by them, and toContentValues writes every field under the same names, so a renamed constant
 * changes the table's columns. The no-argument constructor stamps today's date, which HealthStats
 * relies on for empty summaries.
 */
package app.health;

import android.content.ContentValues;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UsageRecord implements Serializable {

	/**
	 * Column names used for the schema, for reading rows and for toContentValues alike.
	 */
	public static String COLUMN_DATE = "date";
	public static String COLUMN_TIME = "time";
	public static String COLUMN_USING_TIME = "usingTime";
	public static String COLUMN_TIRED_TIME = "tiredTime";
	public static String COLUMN_CHECKING_FQ = "checkingFq";
	public static String COLUMN_INTENSE_LIGHT_TIME = "intenseLightTime";
	public static String COLUMN_WEAK_LIGHT_TIME = "weakLightTime";
	public static String COLUMN_SHAKING_TIME = "shakingTime";
	public static String COLUMN_LYING_TIME = "lyingTime";
	
	public int date;
	/**
	 * Slot of the day, 0, 1 or 2, also used as an array index by HealthStats.sumThisWeek.
	 */
	public int time;
	public int usingTime;
	public int tiredTime;
	public int checkingFq;
	public int intenseLightTime;
	public int weakLightTime;
	public int shakingTime;
	public int lyingTime;
	
	public UsageRecord(int date, int time, int usingTime, int tiredTime, int checkingFq,
			int intenseLightTime, int weakLightTime, int shakingTime, int lyingTime) {
		this.date = date;
		this.time = time;
		this.usingTime = usingTime;
		this.tiredTime = tiredTime;
		this.checkingFq = checkingFq;
		this.intenseLightTime = intenseLightTime;
		this.weakLightTime = weakLightTime;
		this.shakingTime = shakingTime;
		this.lyingTime = lyingTime;
	}
	
	/**
	 * Sets date to today's yyyyMMdd number and leaves slot and counters at 0; if formatting or
	 * parsing fails, the date stays 0.
	 */
	public UsageRecord() {
		try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			date = Integer.parseInt(sdf.format(System.currentTimeMillis()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets the seven counters but keeps date and slot.
	 */
	public void clear() {
		usingTime = 0;
		tiredTime = 0;
		checkingFq = 0;
		intenseLightTime = 0;
		weakLightTime = 0;
		shakingTime = 0;
		lyingTime = 0;
	}
	
	public void setCheckingFq(int i) {
		checkingFq = i;
	}
	
	/**
	 * Copies every field one by one, date and slot included.
	 */
	public void copyFrom(UsageRecord record) {
		date = record.getDate();
		time = record.getTime();
		usingTime = record.getUsingTime();
		tiredTime = record.getTiredTime();
		checkingFq = record.getCheckingFq();
		intenseLightTime = record.getIntenseLightTime();
		weakLightTime = record.getWeakLightTime();
		shakingTime = record.getShakingTime();
		lyingTime = record.getLyingTime();
	}
	
	public int getCheckingFq() {
		return checkingFq;
	}

	public void setDate(int date) {
		this.date = date;
	}
	public int getDate() {
		return date;
	}
	public void setIntenseLightTime(int intenseLightTime) {
		this.intenseLightTime = intenseLightTime;
	}
	public int getIntenseLightTime() {
		return intenseLightTime;
	}
	public void setLyingTime(int lyingTime) {
		this.lyingTime = lyingTime;
	}
	public int getLyingTime() {
		return lyingTime;
	}
	public void setShakingTime(int shakingTime) {
		this.shakingTime = shakingTime;
	}
	public int getShakingTime() {
		return shakingTime;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getTime() {
		return time;
	}
	public void setTiredTime(int tiredTime) {
		this.tiredTime = tiredTime;
	}
	public int getTiredTime() {
		return tiredTime;
	}
	public void setUsingTime(int usingTime) {
		this.usingTime = usingTime;
	}
	public int getUsingTime() {
		return usingTime;
	}
	public void setWeakLightTime(int weakLightTime) {
		this.weakLightTime = weakLightTime;
	}
	public int getWeakLightTime() {
		return weakLightTime;
	}
	
	/**
	 * Writes all nine fields under the column names, ready for insert or update on records.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(COLUMN_DATE, date);
		values.put(COLUMN_TIME, time);
		values.put(COLUMN_USING_TIME, usingTime);
		values.put(COLUMN_TIRED_TIME, tiredTime);
		values.put(COLUMN_CHECKING_FQ, checkingFq);
		values.put(COLUMN_INTENSE_LIGHT_TIME, intenseLightTime);
		values.put(COLUMN_WEAK_LIGHT_TIME, weakLightTime);
		values.put(COLUMN_SHAKING_TIME, shakingTime);
		values.put(COLUMN_LYING_TIME, lyingTime);
		return values;
	}
}

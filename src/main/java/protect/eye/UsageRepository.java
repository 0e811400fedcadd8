package protect.eye;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.health.HealthStats;
import app.health.HealthStats.Period;
import app.health.UsageRecord;

/**
 * Chart series of the usage cards, computed from the eye-use records of HealthStats. Each Bundle
 * holds xVals (yyyyMMdd labels, oldest first), yVals (one Float per label; for YEAR one per
 * month), todayData (today's value) and totalDays (days of the range that have records, at
 * least 1).
 */
public class UsageRepository {

	private final Context context;

	private UsageRepository(Context context) {
		this.context = context.getApplicationContext();
	}

	// Cheap to make: it keeps only the context and reads the records on each call
	public static UsageRepository getInstance(Context context) {
		return new UsageRepository(context);
	}

	// Screen checks in the small hours (slot 0) per day
	public Bundle getNightData(Period period) {
		return buildData(period, NIGHT);
	}

	// Minutes of use per screen check per day
	public Bundle getPickupData(Period period) {
		return buildData(period, PICKUP);
	}

	// Minutes of use per day
	public Bundle getScreenTimeData(Period period) {
		return buildData(period, SCREEN);
	}

	private static final int NIGHT = 0;
	private static final int PICKUP = 1;
	private static final int SCREEN = 2;

	private static float dayValue(List<UsageRecord> records, int date, int kind) {
		int minutes = 0;
		int checks = 0;
		int nightChecks = 0;
		for (UsageRecord record : records) {
			if (record.getDate() == date) {
				minutes += record.getUsingTime();
				checks += record.getCheckingFq();
				if (record.getTime() == 0) {
					nightChecks += record.getCheckingFq();
				}
			}
		}
		if (kind == NIGHT) {
			return nightChecks;
		} else if (kind == PICKUP) {
			return checks == 0 ? 0f : (float) minutes / checks;
		}
		return minutes;
	}

	private Bundle buildData(Period period, int kind) {
		List<UsageRecord> records = HealthStats.loadRecords(context, period);
		List<String> keys = HealthStats.getDateKeys(period);
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Float> yVals = new ArrayList<Float>();
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i).trim();
			xVals.add(key);
			if (period != Period.YEAR) {
				yVals.add(dayValue(records, Integer.parseInt(key), kind));
			} else {
				// one value per month: the days after the previous key up to this one
				int from = i == 0 ? 0 : Integer.parseInt(keys.get(i - 1).trim());
				int to = Integer.parseInt(key);
				float sum = 0;
				List<Integer> dates = new ArrayList<Integer>();
				for (UsageRecord record : records) {
					if (record.getDate() > from && record.getDate() <= to && !dates.contains(record.getDate())) {
						dates.add(record.getDate());
						sum += dayValue(records, record.getDate(), kind);
					}
				}
				yVals.add(sum);
			}
		}
		List<Integer> days = new ArrayList<Integer>();
		for (UsageRecord record : records) {
			if (!days.contains(record.getDate())) {
				days.add(record.getDate());
			}
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("xVals", xVals);
		bundle.putSerializable("yVals", yVals);
		bundle.putFloat("todayData", dayValue(records, new UsageRecord().getDate(), kind));
		bundle.putInt("totalDays", Math.max(1, days.size()));
		return bundle;
	}
}

/*
 * Holds one day's counters in four slots (morning, afternoon, night, midnight), filled by
 * HealthDatabase.queryTable from the older per-slot tables and regrouped into three records by
 * HealthStats.buildRecords.
 */
package app.health;

public class DailyStat {
	
	public int morning;
	public int afternoon;
	public int night;
	public int midnight;
	
	public DailyStat() {
		
	}

	public DailyStat(int index, int morning, int afternoon, int night, int midnight) {
		this.morning = morning;
		this.afternoon = afternoon;
		this.night = night;
		this.midnight = midnight;
	}

	public int getAfternoon() {
		return afternoon;
	}

	public int getMidnight() {
		return midnight;
	}

	public int getMorning() {
		return morning;
	}

	public int getNight() {
		return night;
	}
	
}

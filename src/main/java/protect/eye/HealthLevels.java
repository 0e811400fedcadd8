package protect.eye;

/**
 * Turns the weekly report's figures into its levels.
 */
public class HealthLevels {

	private static HealthLevels instance;

	public static HealthLevels getInstance() {
		if (instance == null) {
			instance = new HealthLevels();
		}
		return instance;
	}

	/**
	 * From the days counted per use level (under 2 h, 4 h, 6 h, more): the mean level 1-4 of those
	 * days, up to 1.5 good, 2.5 fair, 3.25 poor, above that bad.
	 */
	public SleepQuality getSleepQuality(int level1, int level2, int level3, int level4) {
		int days = level1 + level2 + level3 + level4;
		float mean = days == 0 ? 1f : (level1 + 2f * level2 + 3f * level3 + 4f * level4) / days;
		if (mean <= 1.5f) {
			return SleepQuality.GOOD;
		} else if (mean <= 2.5f) {
			return SleepQuality.FAIR;
		} else if (mean <= 3.25f) {
			return SleepQuality.POOR;
		}
		return SleepQuality.BAD;
	}

	/**
	 * From screen checks per hour of use: up to 3 good, up to 6 medium, more high.
	 */
	public FatigueLevel getFrequencyLevel(int checksPerHour) {
		if (checksPerHour <= 3) {
			return FatigueLevel.GOOD_FQ;
		} else if (checksPerHour <= 6) {
			return FatigueLevel.MEDIUM_FQ;
		}
		return FatigueLevel.HIGH_FQ;
	}

	/**
	 * From average daily minutes of use: this week's so far when given (not -1), else the whole
	 * week's. Under 1 h very low, 2 h low, 4 h normal, 6 h high, 8 h very high, more extreme.
	 */
	public WeekState getWeekState(int prevWeekMinutes, int weekMinutes, int prevDayMinutes, int currentMinutes) {
		int minutes = currentMinutes >= 0 ? currentMinutes : weekMinutes;
		if (minutes < 60) {
			return WeekState.VERY_LOW;
		} else if (minutes < 120) {
			return WeekState.LOW;
		} else if (minutes < 240) {
			return WeekState.NORMAL;
		} else if (minutes < 360) {
			return WeekState.HIGH;
		} else if (minutes < 480) {
			return WeekState.VERY_HIGH;
		}
		return WeekState.EXTREME;
	}
}

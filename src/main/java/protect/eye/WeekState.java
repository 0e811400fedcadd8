package protect.eye;

/**
 * Level of the week's average daily screen time; the ordinal indexes the report's state texts.
 */
public enum WeekState {
	VERY_LOW,
	LOW,
	NORMAL,
	HIGH,
	VERY_HIGH,
	EXTREME
}

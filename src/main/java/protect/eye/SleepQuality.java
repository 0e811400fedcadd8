package protect.eye;

/**
 * Quality of the week's eye use, judged from how many days fell in each use level; the ordinal
 * indexes the report's quality texts.
 */
public enum SleepQuality {
	GOOD,
	FAIR,
	POOR,
	BAD
}

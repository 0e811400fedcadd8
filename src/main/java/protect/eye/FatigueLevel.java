package protect.eye;

/**
 * Level of the screen-check frequency; the ordinal indexes the report's frequency texts and
 * names its picture (fq1, fq2, fq3).
 */
public enum FatigueLevel {
	GOOD_FQ,
	MEDIUM_FQ,
	HIGH_FQ
}

/*
 * Sorts top-app maps by their "topApptime" entry, which is parsed from its string form as an
 * integer.
 */
package protect.eye;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the top-app candidates by average time, longest first.
 */
class TopAppTimeComparator implements Comparator<Map<String, Object>> {

	private final HealthResult activity;

	TopAppTimeComparator(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Map<String, Object> a, Map<String, Object> b) {
		// Passing b before a reverses the natural order, so 30 sorts before 12.
		return Integer.compare(Integer.parseInt(b.get("topApptime").toString()),
				Integer.parseInt(a.get("topApptime").toString()));
	}
}

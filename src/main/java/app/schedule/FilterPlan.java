package app.schedule;

/**
 * 生物钟调节的一个时段：从 startHour 到 endHour（不含）使用 filterCount 过滤度。
 */
public class FilterPlan {
    private final int startHour;
    private final int endHour;
    private final int filterCount;

    public FilterPlan(int startHour, int endHour, int filterCount) {
        this.startHour = startHour;
        this.endHour = endHour;
        this.filterCount = filterCount;
    }

    public boolean covers(int hour) {
        return hour >= startHour && hour < endHour;
    }

    public int getFilterCount() {
        return filterCount;
    }
}

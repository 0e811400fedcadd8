package app.schedule;

import java.util.Calendar;

/**
 * 生物钟调节：按一天中的时段给出过滤度，白天弱、傍晚渐强、深夜最强。
 */
public class AutoFilterPlanner {

    /** {开始小时, 结束小时, 过滤度} */
    private static final int[][] PLANS = {
            {0, 6, 70},
            {6, 9, 30},
            {9, 16, 20},
            {16, 19, 35},
            {19, 22, 50},
            {22, 24, 65}
    };

    private FilterPlan plan;

    /**
     * 当前钟点的方案。refresh 为 false 时沿用仍然适用的上一个方案；没有适用的方案时返回 null。
     */
    public FilterPlan currentPlan(boolean refresh) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (!refresh && plan != null && plan.covers(hour)) {
            return plan;
        }
        plan = null;
        for (int[] p : PLANS) {
            if (hour >= p[0] && hour < p[1]) {
                plan = new FilterPlan(p[0], p[1], p[2]);
                break;
            }
        }
        return plan;
    }
}

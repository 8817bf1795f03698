package com.jd.health.laputa.platform.ui.view.marqueeview;

import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import java.util.List;

public class MarqueeUtils {
    /**
     * True when both lists hold the same messages (by their JSON) in the same order.
     */
    public static boolean compare(List<?> first, List<?> second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            String a = LaputaJsonUtils.toJson(first.get(i));
            String b = LaputaJsonUtils.toJson(second.get(i));
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Sorts message lists in place so the newest timestamp comes first and, among equal timestamps,
 * the larger mid comes first.
 */
package jd.jszt.chatmodel.tools;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * 消息按时间倒序（与本地分页同序），同一时间按 mid 倒序
 */
public class SortUtils {
    public static void sort(List<BaseMsgBean> list) {
        // Null, empty and single-item lists are returned untouched.
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<BaseMsgBean>() {
            @Override
            public int compare(BaseMsgBean o1, BaseMsgBean o2) {
                // Arguments are swapped to get descending order, e.g. timestamps 5 and 9 put the 9
                // first; every element and its msgParam must be non-null.
                int c = Long.compare(o2.msgParam.timestamp, o1.msgParam.timestamp);
                return c != 0 ? c : Long.compare(o2.msgParam.mid, o1.msgParam.mid);
            }
        });
    }
}

package com.jd.jdh_chat.util;

/**
 * Download progress as text.
 */
public class JDHFileUtil {

    /**
     * 512 of 2048 gives "25%"; an unknown total gives "0%".
     */
    public static String getPercent(Long current, Long total) {
        if (current == null || total == null || total <= 0) {
            return "0%";
        }
        return (int) (current * 100 / total) + "%";
    }
}

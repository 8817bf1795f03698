package com.weltetia.common.performance;

import java.util.UUID;

public final class PerfUtils {

    public enum RequestMethodType {
        GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS
    }

    public static final class SessionIdCreator {
        /** A new random id for each report. */
        public static String create() {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static final class TimeUtil {
        /** The current time in microseconds, as text. */
        public static String getCurrentMicrosecond() {
            return String.valueOf(System.currentTimeMillis() * 1000);
        }
    }

    private PerfUtils() {
    }
}

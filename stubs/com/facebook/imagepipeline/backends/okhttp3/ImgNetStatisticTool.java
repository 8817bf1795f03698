// Replacement of the modified Fresco's image request counters (not servable as modified): totals and successes by route, for the net-stat reporter.
package com.facebook.imagepipeline.backends.okhttp3;

import java.util.concurrent.atomic.AtomicInteger;

public class ImgNetStatisticTool {
    private static final AtomicInteger sTotalCount = new AtomicInteger();
    private static final AtomicInteger sSuccessCount = new AtomicInteger();
    private static final AtomicInteger sDomainSuccessCount = new AtomicInteger();
    private static final AtomicInteger sBakIpSuccessCount = new AtomicInteger();

    public static int incrementTotalCountAndGet() {
        return sTotalCount.incrementAndGet();
    }

    public static int decreaseTotalCountAndGet() {
        return sTotalCount.decrementAndGet();
    }

    public static int incrementSuccessCountAndGet() {
        return sSuccessCount.incrementAndGet();
    }

    public static int incrementDomainSuccessCountAndGet() {
        return sDomainSuccessCount.incrementAndGet();
    }

    public static int incrementBakIpSuccessCountAndGet() {
        return sBakIpSuccessCount.incrementAndGet();
    }

    /** The counts are worth saving once a request has been counted. */
    public static boolean isSendLastResult() {
        return sTotalCount.get() > 0;
    }

    public static int getTotalCount() {
        return sTotalCount.get();
    }

    public static int getSuccessCount() {
        return sSuccessCount.get();
    }

    public static int getDomainSuccessCount() {
        return sDomainSuccessCount.get();
    }

    public static int getSuccImgBakIpRequestCount() {
        return sBakIpSuccessCount.get();
    }
}

// RTC engine stand-in: a video frame handle; the stand-in keeps only the frame size in a table by handle.
package com.jd.jdrtc;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class JdrtcVideoFrame {
    static final ConcurrentHashMap<Long, int[]> SIZES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);
    private final long cPtr;

    public JdrtcVideoFrame(long cPtr, boolean cMemoryOwn) {
        this.cPtr = cPtr;
    }

    static JdrtcVideoFrame create(int width, int height) {
        long ptr = NEXT.getAndIncrement();
        SIZES.put(ptr, new int[]{width, height});
        return new JdrtcVideoFrame(ptr, true);
    }

    public static long getCPtr(JdrtcVideoFrame frame) {
        return frame == null ? 0 : frame.cPtr;
    }
}

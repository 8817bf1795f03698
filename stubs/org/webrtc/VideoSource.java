// org.webrtc stand-in: a local video source (a handle).
package org.webrtc;

import java.util.concurrent.atomic.AtomicLong;

public class VideoSource {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private final long nativeSource = NEXT.getAndIncrement();

    public long getNativeSource() {
        return nativeSource;
    }
}

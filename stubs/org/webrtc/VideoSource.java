// org.webrtc stand-in: a local video source (a handle and whether it sends).
package org.webrtc;

import java.util.concurrent.atomic.AtomicLong;

public class VideoSource {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private final long nativeSource = NEXT.getAndIncrement();
    private volatile boolean sending;

    public long getNativeSource() {
        return nativeSource;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }
}

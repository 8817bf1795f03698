// RTC engine stand-in: desk-share source handle named by the JNI glue; desk share is not part of the stand-in.
package com.jd.jdrtc;

public class ShareSource {
    public ShareSource(long cPtr, boolean cMemoryOwn) {
    }
}

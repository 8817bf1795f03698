// RTC engine stand-in: the engine's ConferenceMode enum (names as the JNI glue lists them).
package com.jd.jdrtc;

public enum ConferenceMode {
    kImmediateConference;
}

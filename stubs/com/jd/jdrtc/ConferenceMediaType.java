// RTC engine stand-in: the engine's ConferenceMediaType enum (names as the JNI glue lists them).
package com.jd.jdrtc;

public enum ConferenceMediaType {
    kAudioConference,
    kVideoConference;
}

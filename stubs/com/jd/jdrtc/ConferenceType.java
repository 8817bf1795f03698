// RTC engine stand-in: the engine's ConferenceType enum (names as the JNI glue lists them).
package com.jd.jdrtc;

public enum ConferenceType {
    kConferenceSingle,
    kConferenceJDHealthMulti;
}

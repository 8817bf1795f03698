// RTC engine stand-in: the engine's ConferenceCallEvent enum (names as the JNI glue lists them).
package com.jd.jdrtc;

public enum ConferenceCallEvent {
}

// RTC engine stand-in: the engine's MemberRole enum (names as the JNI glue lists them).
package com.jd.jdrtc;

public enum MemberRole {
}

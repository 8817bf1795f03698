// RTC engine stand-in: the engine's Deskshare_Mode enum (the native table is not rebuilt).
package com.jd.jdrtc;

public enum Deskshare_Mode {
}

// RTC engine stand-in: wrapper type name that the engine's JNI glue and callbacks name; the stand-in passes none.
package com.jd.jdrtc;

public class VideoIdList {
}

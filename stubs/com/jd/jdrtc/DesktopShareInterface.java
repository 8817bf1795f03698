// RTC engine stand-in: desk-share interface type named by the JNI glue.
package com.jd.jdrtc;

public class DesktopShareInterface {
}

package com.jd.lib.avsdk.event;

import android.content.Intent;

import com.jd.lib.avsdk.model.UserInfo;

/**
 * State of the 1:1 call, posted on the EventBus when it changes. callState: 0 idle, 1 talking,
 * 2 entering, 4 busy, 5 rejected, 6 timeout, 7 invited, 10 calling, 11 busy only.
 */
public class JDRtcState {
    public volatile int callState;
    public volatile int callType;
    public volatile long callTime;
    public volatile boolean isRegisterSuccess;
    public volatile boolean isSmallWindow;
    public volatile boolean needUpdateSurface;
    public Intent intentTemp;
    public UserInfo that;
}

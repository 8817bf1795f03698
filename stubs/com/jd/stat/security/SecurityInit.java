// Stand-in for the maker's risk-control SDK (outside code, not served): keeps the user data the soft fingerprint is made with.
package com.jd.stat.security;

import android.content.Context;

public class SecurityInit {
    static volatile TrackBaseData data;

    public static void init(Context context, TrackBaseData trackBaseData, boolean logEnable, boolean debugMode) {
        data = trackBaseData;
    }

    public static TrackBaseData getTrackBaseData() {
        return data;
    }
}

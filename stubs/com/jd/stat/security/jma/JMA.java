// Stand-in for the maker's risk-control SDK soft fingerprint (outside code, not served): a hash of the device and the initialised user data.
package com.jd.stat.security.jma;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.jd.stat.security.SecurityInit;
import com.jd.stat.security.TrackBaseData;

import java.security.MessageDigest;

public class JMA {
    /** "" before SecurityInit.init. */
    public static String getSoftFingerprint(Context context) {
        TrackBaseData d = SecurityInit.getTrackBaseData();
        if (d == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String text = Build.FINGERPRINT + "|" + dm.widthPixels + "x" + dm.heightPixels + "|" + d.partner + "|" + d.unionId + "|" + d.pin;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

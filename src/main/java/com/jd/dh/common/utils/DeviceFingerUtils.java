/*
 * Starts two device-fingerprint libraries and returns their two fingerprints merged into one JSON
 * string. Each initAsync overload starts LogoManager in the background for a server location and
 * then calls SecurityInit with tracking data and both test and debug flags off. getMergeLogo reads
 * the current values from LogoManager and JMA.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.util.Log;

import com.jd.sec.LogoManager;
import com.jd.stat.security.SecurityInit;
import com.jd.stat.security.TrackBaseData;
import com.jd.stat.security.jma.JMA;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceFingerUtils {


    public static void initAsync(Context context) {
        // Uses the CHA server location by default.
        initAsync(context, LogoManager.ServerLocation.CHA);
    }


    public static void initAsync(Context context, LogoManager.ServerLocation location) {
        LogoManager.getInstance(context).initInBackground(location);
        // Tracking data here is built from fixed literal strings, with remote config turned on.
        TrackBaseData trackBaseData = new TrackBaseData.TrackBaseDataBuilder()
                .partner("partner").deviceCode("devicecode").subunionId("subunionId")
                .unionId("unionId").pin("pin").useRemoteConfig(true)
                .build();
        boolean testJmaLog = false;
        boolean isDebugMode = false;
        SecurityInit.init(context, trackBaseData, testJmaLog, isDebugMode);
    }

    /**
     * Same startup, but the caller supplies its own tracking data.
     */
    public static void initAsync(Context context, LogoManager.ServerLocation location, TrackBaseData trackBaseData) {
        LogoManager.getInstance(context).initInBackground(location);
        boolean testJmaLog = false;
        boolean isDebugMode = false;
        SecurityInit.init(context, trackBaseData, testJmaLog, isDebugMode);
    }


    public static String getMergeLogo(Context context){
        String devicefinger = LogoManager.getInstance(context).getLogo();
        String jmafinger = JMA.getSoftFingerprint(context);
        // Both fingerprints are written to the debug log under the LogoManager tag.
        Log.d("LogoManager", "devicefinger = " + devicefinger);
        Log.d("LogoManager", "jmafinger = " + jmafinger);

        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null fingerprint is left
            // out of the result.
            json.put("devicefinger", devicefinger);
            json.put("jmafinger", jmafinger);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }



}

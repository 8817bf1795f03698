// Stand-in for the maker's Aura plug-in update SDK reporter (outside code, not served): logs each trace.
package com.weltetia.aura.sdk.update.report;

import android.util.Log;

public class CommonReporter {
    public void onTrace(String action, String step, int resultCode, String bundle, String errorLog) {
        Log.d("AuraUpdate", action + " " + step + " " + resultCode + " " + bundle + " " + errorLog);
    }
}

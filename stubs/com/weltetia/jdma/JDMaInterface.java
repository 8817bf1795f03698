// Stand-in for the maker's analytics SDK page hooks (outside code, not served).
package com.weltetia.jdma;

import android.content.Context;

/** Tracks the page in front: set on resume, cleared on pause. */
public class JDMaInterface {
    private static volatile String currentPage;

    public static void onResume(Context context) {
        currentPage = context.getClass().getName();
    }

    public static void onPause() {
        currentPage = null;
    }
}

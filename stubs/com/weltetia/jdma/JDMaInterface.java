// Stand-in for the maker's analytics SDK page hooks (outside code, not served): nothing is sent, so the page is not tracked.
package com.weltetia.jdma;

import android.content.Context;

public class JDMaInterface {

    public static void onResume(Context context) {
    }

    public static void onPause() {
    }
}

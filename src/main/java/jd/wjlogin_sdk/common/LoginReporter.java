package jd.wjlogin_sdk.common;

import android.util.Log;

/** Reports login results the executors could not hand back (short headers, network and channel failures) to the log. */
public class LoginReporter {

    private static final String TAG = "LoginReporter";
    private static final LoginReporter INSTANCE = new LoginReporter();

    public static LoginReporter getInstance() {
        return INSTANCE;
    }

    public void handleHeaderByteBelow31(byte[] header) {
        Log.w(TAG, "response header too short: " + header.length + " bytes");
    }

    public void reportNewLoginResult(byte result, short serviceId, short subId) {
        Log.w(TAG, "login result " + result + " for service " + serviceId + "/" + subId);
    }
}

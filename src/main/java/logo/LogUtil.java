/*
 * Static wrappers that send debug, info and error messages to android.util.Log; the class has no
 * instances.
 */
package logo;

import android.util.Log;

final class LogUtil {

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    private LogUtil() {
    }
}

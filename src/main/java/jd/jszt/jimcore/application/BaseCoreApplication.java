/*
 * Stores the application context for code that has no context of its own, such as ExBroadcast;
 * getApplication returns null until init has run.
 */
package jd.jszt.jimcore.application;

import android.app.Application;
import android.content.Context;

/**
 * 核心层持有的 Application
 */
public class BaseCoreApplication {
    private static Application sApplication;

    public static void init(Context context) {
        sApplication = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return sApplication;
    }
}

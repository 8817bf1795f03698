// Stand-in for the HTTP-DNS module's preferences access (maker SDK): its own SharedPreferences file.
package com.weltetia.sdk.jdhttpdns.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static SharedPreferences getSharedPreferences() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("jdhttpdns", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application yet", e);
        }
    }
}

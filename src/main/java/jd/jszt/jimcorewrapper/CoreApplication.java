package jd.jszt.jimcorewrapper;

import android.app.Application;

import jd.jszt.jimcore.application.BaseCoreApplication;

/**
 * 业务层取 Application 的入口，与核心层同一个
 */
public class CoreApplication {
    public static Application getApplication() {
        return BaseCoreApplication.getApplication();
    }
}

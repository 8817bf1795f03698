package com.jd.dh.common.mode;

import com.jd.dh.common.helper.BaseHelper;

/**
 * The app's main screen mode, whose helper the fragments use for dialogs and toasts.
 */
public interface IMainAppMode {
    BaseHelper getBaseHelper();
}

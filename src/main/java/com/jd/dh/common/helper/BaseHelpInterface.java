/*
 * Callbacks the hosting screen gets when its loading dialog is cancelled or a local notify
 * arrives.
 */
package com.jd.dh.common.helper;

import android.content.Intent;

public interface BaseHelpInterface {

    void onRequestDialogCancel();

    void onLocalLightweightNotify(Intent intent);
}

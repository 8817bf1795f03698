package com.jd.lib.avsdk.sdk;

import android.content.Intent;

/**
 * The host's side of the call windows: whether a vendor's chat is open, notify, dismiss its pop window.
 */
public interface IWindowController {
    boolean isChattingVendor(String vendorId);

    void notify(Intent intent);

    void dismiss();

    boolean isInBackground();
}

package com.jd.health.laputa.platform.api.provider;

import android.app.Dialog;

import com.jd.health.laputa.platform.base.BaseFragment;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;

/**
 * Shows the app's own dialog for a page's dialog floor; returns the shown dialog, or null.
 */
public interface ILaputaDialogProvider {
    Dialog showDialog(BaseFragment fragment, LaputaDialogManager dialogManager, String pageId, String json);
}

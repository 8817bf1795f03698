/*
 * Shows a modal, non-cancelable progress dialog on the Activity behind the given context, and
 * hides it. The same dialog is reused across calls.
 */
package com.jd.health.laputa.platform.floor.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ProgressBar;

/**
 * A loading indicator over the page while a floor waits for a request.
 */
public class PageLoadingSupport {
    private final Context mContext;
    private final Object mPresenter;
    private Dialog mDialog;

    public PageLoadingSupport(Context context, Object presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    public void showLoading() {
        Context context = mContext;
        // Unwraps ContextWrapper layers until an Activity is found, because a dialog needs an
        // Activity's window.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no Activity is found, or it is finishing, no dialog is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Built once. Later calls show the same instance again.
        if (mDialog == null) {
            mDialog = new Dialog(context);
            mDialog.setContentView(new ProgressBar(context));
            mDialog.setCancelable(false);
        }
        // Repeated calls while the dialog is up do nothing.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

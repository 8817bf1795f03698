/*
 * Reads sizes from the resources of the app context held by Laputa, returning 0 or false while
 * that context is null. It also sets a dialog's window to draw under a transparent status bar.
 */
package com.jd.health.laputa.platform.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jd.health.laputa.platform.Laputa;

/**
 * Screen and status-bar sizes.
 */
public class LaputaDeviceUtils {
    public static int getStatusBarHeight() {
        Context context = Laputa.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // The status bar height is a framework dimen looked up by name; if it is absent, the id is
        // 0 and so is the result.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        Context context = Laputa.getInstance().getContext();
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    /**
     * True for an unfolded fold screen: wider than 0.6 of its height.
     */
    public static boolean getFoldScreenStatus() {
        Context context = Laputa.getInstance().getContext();
        if (context == null) {
            return false;
        }
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // For example, 1080x2340 gives 0.46, false, and 1812x2176 gives 0.83, true; a zero height
        // gives false.
        return h > 0 && (float) w / h > 0.6f;
    }

    /**
     * Draws the dialog under a transparent status bar; statusView takes the bar's height unless hidden.
     */
    public static void setDialogStatusBarTran(Dialog dialog, View statusView, boolean hideStatusView) {
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            // Content is laid out under the status bar, so statusView, set to the bar's height,
            // acts as a spacer that keeps content clear of it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (statusView != null) {
            if (hideStatusView) {
                statusView.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = statusView.getLayoutParams();
                // A view without layout params, such as one not yet added to a parent, keeps its
                // size.
                if (params != null) {
                    params.height = getStatusBarHeight();
                    statusView.setLayoutParams(params);
                }
            }
        }
    }
}

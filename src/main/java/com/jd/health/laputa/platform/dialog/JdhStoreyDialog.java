/*
 * Sets up a dialog with no title and a transparent window background, then sizes its window and
 * dims what is behind it each time it is shown. Full screen wins over a width share. With neither
 * set, the window keeps the width it already has. The close hook runs on every dismiss, before the
 * dialog goes away.
 */
package com.jd.health.laputa.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The dialog of the floor pages: full screen or a share of the screen width, with ok / cancel
 * listeners that its factory wires to its views, and a hook told when it closes.
 */
public class JdhStoreyDialog extends Dialog {

    public interface OnCloseDialogListener {
        void onClose();
    }

    public View.OnClickListener mOnOkClickListener;
    public View.OnClickListener mOnCancelClickListener;
    private OnCloseDialogListener mOnCloseDialogListener;
    private boolean mIsFullScreen;
    private float mWidthPercent;
    /**
     * The dim applied behind the window unless setDimAmount changes it.
     */
    private float mDimAmount = 0.5f;

    public JdhStoreyDialog(Activity activity) {
        super(activity);
        // A window feature has to be requested before any content is set, which is why it happens
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // The transparent background lets the content view draw its own shape and corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
    }

    public void setWidthPercent(float widthPercent) {
        mWidthPercent = widthPercent;
    }

    public void setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
    }

    /**
     * Runs the ok listener as a click on the given view.
     */
    public void setOkClick(View view) {
        if (mOnOkClickListener != null) {
            mOnOkClickListener.onClick(view);
        }
    }

    public void setOnCloseDialogListener(OnCloseDialogListener listener) {
        mOnCloseDialogListener = listener;
    }

    public void showFullScreen() {
        // The flag is not reset afterwards, so every later show() on this dialog is also full
        // screen.
        mIsFullScreen = true;
        show();
    }

    public void showWidthPercent(float widthPercent) {
        mWidthPercent = widthPercent;
        show();
    }

    @Override
    public void show() {
        // The window attributes are applied after super.show(), so each call overrides whatever
        // size the layout would otherwise give the window.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mIsFullScreen) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (mWidthPercent > 0) {
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthPercent);
        }
        lp.dimAmount = mDimAmount;
        window.setAttributes(lp);
        // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void dismiss() {
        // Dialog.cancel also ends in dismiss, so the hook runs for back presses and outside
        // touches as well as for explicit closes.
        if (mOnCloseDialogListener != null) {
            mOnCloseDialogListener.onClose();
        }
        super.dismiss();
    }
}

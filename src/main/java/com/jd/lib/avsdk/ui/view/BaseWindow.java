/*
 * Wraps one content view as a WindowManager overlay. setContentView and setOnClickListener can be
 * called in either order; setPosition and setLayoutParams edit the shared LayoutParams; show and
 * dismiss add and remove the view, while mShowing keeps either from happening twice.
 */
package com.jd.lib.avsdk.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A floating window (system overlay) holding one content view, placed at a position and size.
 */
public class BaseWindow {
    protected final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View mContentView;
    private View.OnClickListener mClickListener;
    private boolean mShowing;

    public BaseWindow(Context context) {
        // The application context is kept, so the window holds no reference to an activity.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Overlay type: adding the view needs the draw-over-other-apps permission. The window is
        // not focusable, so it takes no key input.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected void setContentView(View view) {
        mContentView = view;
        if (mClickListener != null) {
            view.setOnClickListener(mClickListener);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
        if (mContentView != null) {
            mContentView.setOnClickListener(listener);
        }
    }

    /**
     * Position and size changes take effect only at the next show, since the params are handed
     * over only in addView.
     */
    public void setPosition(int x, int y) {
        mParams.x = x;
        mParams.y = y;
    }

    public void setLayoutParams(int width, int height) {
        mParams.width = width;
        mParams.height = height;
    }

    public void show() {
        if (mShowing || mContentView == null) {
            return;
        }
        mWindowManager.addView(mContentView, mParams);
        mShowing = true;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        mWindowManager.removeViewImmediate(mContentView);
    }
}

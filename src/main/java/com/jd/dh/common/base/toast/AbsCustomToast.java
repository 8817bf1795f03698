package com.jd.dh.common.base.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A toast with a custom view and position; when cancelPrevious is set, a new show cancels the toast still on screen.
 */
public abstract class AbsCustomToast {
    protected final Context mContext;
    private Toast mToast;
    private int mGravity;
    private int mXOffset;
    private int mYOffset;
    private final boolean mCancelPrevious;

    public AbsCustomToast(Context context, boolean cancelPrevious) {
        mContext = context;
        mCancelPrevious = cancelPrevious;
    }

    public void setPosition(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    /** Shows {@code view}, for a long time when {@code longDuration}. */
    public void show(View view, boolean longDuration) {
        if (mCancelPrevious && mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(mContext);
        mToast.setView(view);
        mToast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.setGravity(mGravity, mXOffset, mYOffset);
        mToast.show();
    }
}

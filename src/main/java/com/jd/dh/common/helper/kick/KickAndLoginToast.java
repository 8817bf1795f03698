/*
 * Custom toast fixed near the top of the screen that swaps between two views: one for being kicked
 * offline and one for logging in again. The constructor inflates both views once and places the
 * toast 50 dp down from the top. Each show method hands its view and a different flag to the base
 * class show.
 */
package com.jd.dh.common.helper.kick;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.dh.common.R;
import com.jd.dh.common.base.toast.AbsCustomToast;
import com.jd.dh.common.utils.ScreenUtil;

/**
 * 被踢下线和重登录的Toast
 */
public class KickAndLoginToast extends AbsCustomToast {
    private View mKickOffView;
    private View mReLoginView;

    public KickAndLoginToast(Context context) {
        super(context, true);
        LayoutInflater inflater = LayoutInflater.from(context);
        mKickOffView = inflater.inflate(R.layout.common_toast_kick_off, null);
        mReLoginView = inflater.inflate(R.layout.common_toast_re_login, null);
        setPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtil.dip2px(context, 50));
    }

    public void showKickOffToast() {
        show(mKickOffView, true);
    }

    public void showReLoginToast() {
        show(mReLoginView, false);
    }
}

package com.jd.health.laputa.platform.ui.view.viewpager;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one page of a LaputaViewPagerAdapter.
 */
public abstract class LaputaViewPagerHolder<T> {
    public abstract View createView(Context context);

    public abstract void onBind(Context context, int position, T data);
}

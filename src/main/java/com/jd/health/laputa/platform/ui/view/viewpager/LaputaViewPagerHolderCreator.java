/*
 * Factory that LaputaViewPagerAdapter calls once for each page it instantiates.
 */
package com.jd.health.laputa.platform.ui.view.viewpager;

public interface LaputaViewPagerHolderCreator<T> {
    LaputaViewPagerHolder<T> createViewHolder();
}

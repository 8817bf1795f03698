package com.jd.dh.common.recyclerview.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Supplies the animators to run on one item view.
 */
public interface BaseAnimation {
    /**
     * get animators base on the view
     *
     * @param view view item
     * @return
     */
    Animator[] getAnimators(View view);
}

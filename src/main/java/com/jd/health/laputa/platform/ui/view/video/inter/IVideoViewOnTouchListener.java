/*
 * One touch callback taking the view and its event, returning a boolean.
 */
package com.jd.health.laputa.platform.ui.view.video.inter;

import android.view.MotionEvent;
import android.view.View;

public interface IVideoViewOnTouchListener {
    boolean onTouch(View v, MotionEvent event);
}

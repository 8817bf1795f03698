package com.jd.dh.picture_viewer.photoview;

import android.view.View;

/**
 * A tap on the photo view (x, y in view coordinates).
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}

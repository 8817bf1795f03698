package com.jd.health.laputa.support;

import android.view.View;

import com.jd.health.laputa.structure.BaseCell;

/**
 * Told when a cell's view is shown.
 */
public class ExposureSupport {
    public void onExposure(View targetView, BaseCell cell, int type) {
    }
}

package com.jd.health.laputa.support;

import android.view.View;

import com.jd.health.laputa.structure.BaseCell;

/**
 * Told of clicks on a cell's view.
 */
public class SimpleClickSupport {
    public void onClick(View targetView, BaseCell cell, int eventType) {
    }
}

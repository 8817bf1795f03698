/*
 * Routes an exposure to the DecorateSupport of the view it happened on. That support then calls
 * the listeners its builder added.
 */
package com.jd.health.laputa.platform.floor.support;

import android.view.View;

import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.core.view.IDecorateView;
import com.jd.health.laputa.structure.BaseCell;
import com.jd.health.laputa.support.ExposureSupport;

/**
 * Passes a floor's exposure to the listeners its view registered.
 */
public class LaputaExposureSupport extends ExposureSupport {

    /**
     * Floor views subclass this and hand it to the builder.
     */
    public abstract static class OnExposureListener {
        protected abstract void onExposure(LaputaCell cell);
    }

    @Override
    public void onExposure(View targetView, BaseCell cell, int type) {
        // Views that are not IDecorateView, or that have no support, drop the exposure. The type
        // argument is not used.
        if (targetView instanceof IDecorateView && ((IDecorateView) targetView).getDecorateSupport() != null) {
            ((IDecorateView) targetView).getDecorateSupport().onExposure(cell);
        }
    }
}

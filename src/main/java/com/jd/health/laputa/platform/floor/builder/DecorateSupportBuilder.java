/*
 * Collects bus and exposure settings in a fluent chain, then copies them into a fresh
 * DecorateSupport on each build. The receive type keeps the support's default unless it is set.
 * Null exposure listeners are dropped.
 */
package com.jd.health.laputa.platform.floor.builder;

import com.jd.health.laputa.platform.floor.inter.IBusReceiveListener;
import com.jd.health.laputa.platform.floor.support.DecorateSupport;
import com.jd.health.laputa.platform.floor.support.LaputaExposureSupport;
import com.jd.health.laputa.structure.BaseCell;

/**
 * Builds a floor view's {@link DecorateSupport}.
 */
public class DecorateSupportBuilder<C extends BaseCell> {
    private final Params mParams = new Params();

    /**
     * Only holds values. build copies them out, so the builder's own instance never joins a bus.
     */
    static class Params extends DecorateSupport<BaseCell> {
    }

    public DecorateSupportBuilder<C> setUseReceiveBus(boolean useReceiveBus) {
        mParams.mUseReceiveBus = useReceiveBus;
        return this;
    }

    public DecorateSupportBuilder<C> setBusReceiveType(String type) {
        mParams.mBusReceiveType = type;
        return this;
    }

    public DecorateSupportBuilder<C> setBusReceiveListener(IBusReceiveListener listener) {
        mParams.mBusReceiveListener = listener;
        return this;
    }

    public DecorateSupportBuilder<C> addOnExposureListener(LaputaExposureSupport.OnExposureListener listener) {
        if (listener != null) {
            mParams.mExposureListeners.add(listener);
        }
        return this;
    }

    public DecorateSupport<C> build() {
        // Each build returns a new support. All of them share the same listener objects, and a
        // support built later also gets the listeners added since the earlier build.
        DecorateSupport<C> support = new DecorateSupport<>();
        support.copyFrom(mParams);
        return support;
    }
}

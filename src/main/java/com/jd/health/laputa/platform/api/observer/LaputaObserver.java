package com.jd.health.laputa.platform.api.observer;

import androidx.lifecycle.LifecycleObserver;

/**
 * A page's listeners for app events, added to its owner's lifecycle.
 */
public abstract class LaputaObserver implements LifecycleObserver {

    public abstract IScrollToListener registerScrollToListener();

    public abstract ILoginStateListener registerLoginStateListener();

    public abstract IMsgCountListener registerMsgCountListener();

    public abstract ILaputaEventListener registerLaputaEventListener();

    public abstract ILocationChangeListener registerLocationChangeListener();

    public abstract IVerifiedPassListener registerVerifiedPassListener();
}

package com.jd.health.laputa.platform.api.observer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jd.health.laputa.platform.Laputa;

/**
 * A page's listeners for app events, added to its owner's lifecycle: Laputa holds its login-state
 * and message-count listeners from the owner's create to its destroy and tells them the app's events.
 */
public abstract class LaputaObserver implements DefaultLifecycleObserver {
    private ILoginStateListener mLoginStateListener;
    private IMsgCountListener mMsgCountListener;

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        mLoginStateListener = registerLoginStateListener();
        mMsgCountListener = registerMsgCountListener();
        Laputa.getInstance().addLoginStateListener(mLoginStateListener);
        Laputa.getInstance().addMsgCountListener(mMsgCountListener);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Laputa.getInstance().removeLoginStateListener(mLoginStateListener);
        Laputa.getInstance().removeMsgCountListener(mMsgCountListener);
    }

    public abstract IScrollToListener registerScrollToListener();

    public abstract ILoginStateListener registerLoginStateListener();

    public abstract IMsgCountListener registerMsgCountListener();

    public abstract ILaputaEventListener registerLaputaEventListener();

    public abstract ILocationChangeListener registerLocationChangeListener();

    public abstract IVerifiedPassListener registerVerifiedPassListener();
}

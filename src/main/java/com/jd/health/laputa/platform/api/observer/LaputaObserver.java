package com.jd.health.laputa.platform.api.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A page's listeners for app events; they receive events from its owner's create to destroy.
 * The app sends the events with the static notify methods.
 */
public abstract class LaputaObserver implements LifecycleObserver {
    private static final List<LaputaObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private IScrollToListener mScrollToListener;
    private ILoginStateListener mLoginStateListener;
    private IMsgCountListener mMsgCountListener;
    private ILaputaEventListener mLaputaEventListener;
    private ILocationChangeListener mLocationChangeListener;
    private IVerifiedPassListener mVerifiedPassListener;

    public abstract IScrollToListener registerScrollToListener();

    public abstract ILoginStateListener registerLoginStateListener();

    public abstract IMsgCountListener registerMsgCountListener();

    public abstract ILaputaEventListener registerLaputaEventListener();

    public abstract ILocationChangeListener registerLocationChangeListener();

    public abstract IVerifiedPassListener registerVerifiedPassListener();

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        mScrollToListener = registerScrollToListener();
        mLoginStateListener = registerLoginStateListener();
        mMsgCountListener = registerMsgCountListener();
        mLaputaEventListener = registerLaputaEventListener();
        mLocationChangeListener = registerLocationChangeListener();
        mVerifiedPassListener = registerVerifiedPassListener();
        OBSERVERS.add(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        OBSERVERS.remove(this);
    }

    public static void notifyScrollToByCustomPageId(String customPageIdentification, String customLocalId) {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mScrollToListener != null) {
                o.mScrollToListener.scrollToByCustomPageId(customPageIdentification, customLocalId);
            }
        }
    }

    public static void notifyLogin(String pin) {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mLoginStateListener != null) {
                o.mLoginStateListener.onLogin(pin);
            }
        }
    }

    public static void notifyLogout() {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mLoginStateListener != null) {
                o.mLoginStateListener.onLogout();
            }
        }
    }

    public static void notifyMsgCount(int count) {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mMsgCountListener != null) {
                o.mMsgCountListener.setMsgCount(count);
            }
        }
    }

    public static void notifyCustomRedDotCount(String type, String customId, int count) {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mMsgCountListener != null) {
                o.mMsgCountListener.setCustomRedDotCount(type, customId, count);
            }
        }
    }

    public static void notifyEvent(String params) {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mLaputaEventListener != null) {
                o.mLaputaEventListener.setEvent(params);
            }
        }
    }

    public static void notifyLocated(String province, String city) {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mLocationChangeListener != null) {
                o.mLocationChangeListener.onLocated(province, city);
            }
        }
    }

    public static void notifyVerifiedPass() {
        for (LaputaObserver o : OBSERVERS) {
            if (o.mVerifiedPassListener != null) {
                o.mVerifiedPassListener.onVerifiedPass();
            }
        }
    }
}

/*
 * Holds its view through a weak reference, so a presenter that outlives its view does not keep the
 * view from being collected. getView returns null after detachView or once the view is gone.
 */
package com.jd.health.laputa.platform.base;

import java.lang.ref.WeakReference;

/**
 * A presenter holding its view weakly; callbacks check {@link #isViewAttached()} first.
 */
public class BasePresenter<V> {
    private WeakReference<V> mView;

    public void attachView(V view) {
        mView = new WeakReference<>(view);
    }

    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    public boolean isViewAttached() {
        // False before attachView, after detachView, or once the view has been garbage collected.
        return mView != null && mView.get() != null;
    }

    public V getView() {
        return mView != null ? mView.get() : null;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}

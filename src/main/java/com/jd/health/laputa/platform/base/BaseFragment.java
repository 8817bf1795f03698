/*
 * Base fragment that pairs a view with a presenter and defers loading until the fragment is shown.
 * onCreate sets up a main-thread handler and, when useEventBus returns true, registers the
 * fragment with EventBus. The root view is inflated once and reused whenever the view is
 * recreated; the presenter is built and attached only the first time. lazyInit runs once, from
 * whichever of onResume, setUserVisibleHint or onHiddenChanged first finds the fragment resumed,
 * shown and with a view. onDestroy undoes the registration, drops pending messages and detaches
 * the presenter.
 */
package com.jd.health.laputa.platform.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment with a presenter, a handler for its messages and lazy loading: lazyInit runs once,
 * on the first resume while shown; lazyResume on every resume while shown.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    /**
     * Set on the first onCreateView; it stays null if initPresenter returns null, which is why
     * every use checks it.
     */
    protected P mPresenter;
    protected View mRootView;
    protected Handler mHandler;
    /**
     * Set before lazyInit is called on all three paths, so lazyInit runs at most once for each
     * fragment instance, even when the view is recreated.
     */
    private boolean mLazyInited;

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initView(View view);

    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so dealHandlerMessage always runs on the UI thread, whatever
        // thread sends the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                dealHandlerMessage(msg);
            }
        };
        // The isRegistered check stops a second registration, which EventBus rejects with an
        // exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void inflaterView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before inflaterView, which sets mRootView; it is true only on this instance's first
        // call.
        boolean created = mRootView == null;
        inflaterView(inflater, container);
        // On later calls the kept root is removed from its old parent, because a view cannot be
        // added to a second parent while it still has one.
        if (created) {
            mPresenter = initPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
            initView(mRootView);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        // Both conditions are needed: the hidden state covers show and hide transactions, and the
        // visible hint covers pager pages.
        if (!isHidden() && getUserVisibleHint()) {
            if (!mLazyInited) {
                mLazyInited = true;
                lazyInit();
            }
            lazyResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed holds lazyInit back for hints set before onResume, and the mRootView check
        // keeps it from running before the views exist.
        if (isVisibleToUser && isResumed() && !mLazyInited && mRootView != null) {
            mLazyInited = true;
            lazyInit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed() && !mLazyInited && mRootView != null) {
            mLazyInited = true;
            lazyInit();
        }
    }

    protected void lazyInit() {
    }

    protected void lazyResume() {
    }

    protected void dealHandlerMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            // The null token removes every pending message and callback, so none reaches
            // dealHandlerMessage after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}

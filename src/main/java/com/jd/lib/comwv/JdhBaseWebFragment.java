/*
 * Base web fragment that runs afterVisibleLazyLoad once, on the first resume while it is not
 * hidden, and reports whether its activity can still be used.
 */
package com.jd.lib.comwv;

import androidx.fragment.app.Fragment;

/**
 * 网页 Fragment 基类：第一次可见时才加载（afterVisibleLazyLoad）
 */
public abstract class JdhBaseWebFragment extends Fragment {
    protected JdhWebView mWvWeb;
    private boolean loaded;

    protected abstract void afterVisibleLazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set first, so the load runs only once; a fragment that is hidden waits for a
        // later resume.
        if (!loaded && !isHidden()) {
            loaded = true;
            afterVisibleLazyLoad();
        }
    }

    public JdhWebView getWebView() {
        return mWvWeb;
    }

    public boolean isActivityEnable() {
        // False when there is no activity, or when it is finishing or destroyed.
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    public boolean isActivityDisable() {
        return !isActivityEnable();
    }
}

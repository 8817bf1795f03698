/*
 * A WebView that passes each scroll change's new horizontal and vertical offsets to one listener,
 * which setOnScrollListener sets or clears.
 */
package com.jd.lib.comwv;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页容器，滚动时回调 OnScrollListener
 */
public class JdhWebView extends WebView {
    private OnScrollListener onScrollListener;

    public JdhWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, and only the new offsets are passed on, not the old ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY);
    }
}

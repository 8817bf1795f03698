/*
 * A pull-to-refresh container around a LaputaRecyclerView, reporting pull progress to an
 * OnScrollListener and able to swap the list for an empty or failed view. A pull may start only
 * when the list is scrolled to its top. During a pull, setHeaderScroll reports the first movement
 * and then the header opacity and pull distance. applySkin colours the header and failed view text
 * for the current skin when dark mode is enabled.
 */
package com.jd.health.laputa.platform.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;
import com.jd.health.laputa.platform.ui.view.recyclerview.LaputaRecyclerView;
import com.jd.health.laputa.vlayout.VirtualLayoutManager;

/**
 * A floor page's pull-to-refresh list, with the page's empty / failed view.
 */
public class JdhRefreshView extends PullToRefreshBase<LaputaRecyclerView> implements ISkinSupportChanged {
    /**
     * Read by applySkin; while false the text stays dark grey even in the dark skin.
     */
    public boolean mIsDarkModeEnabled;
    private OnScrollListener mOnScrollListener;
    private TextView mFailView;
    private int mOtherCount;
    private boolean mIsChild;
    private VirtualLayoutManager mVirtualLayoutManager;

    /**
     * Receives pull progress from setHeaderScroll.
     */
    public interface OnScrollListener {
        /**
         * @param absX the header's opacity, 0 to 255
         * @param absY how far the header is pulled
         */
        void onMoving(int absX, int absY);

        void onStartPull();
    }

    public JdhRefreshView(Context context) {
        super(context);
    }

    public JdhRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LaputaRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        LaputaRecyclerView recyclerView = new LaputaRecyclerView(context);
        // Without over-scroll effects at the list's edges, a drag at the top goes to the
        // pull-to-refresh gesture.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // True only when the list cannot scroll further up, that is, when it sits at its top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected void setHeaderScroll(int value) {
        // Computed before the super call changes the scroll offset, so it is true only for the
        // first move away from rest.
        boolean start = getScrollY() == 0 && value != 0;
        super.setHeaderScroll(value);
        if (mOnScrollListener != null) {
            if (start) {
                mOnScrollListener.onStartPull();
            }
            int pulled = Math.abs(value);
            int height = mHeader.getLayoutParams().height;
            // The opacity is the pulled distance scaled to the header height and clamped: with a
            // height of 200, a pull of 100 gives 127 and a pull of 300 gives 255. A zero height
            // gives 0 instead of dividing by zero.
            mOnScrollListener.onMoving(height == 0 ? 0 : Math.min(255, pulled * 255 / height), pulled);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void autoRefresh() {
        // Does nothing while pulling is disabled, and taps on the failed view do nothing then as
        // well.
        if (isPullToRefreshEnabled()) {
            setRefreshing();
        }
    }

    /**
     * Shows (or hides) the page's empty or failed view instead of the list.
     */
    public void setShowFailView(boolean show, String text, int imageResId, int width, int height) {
        // Created once, on first use. Weight 1 with zero height lets it take the space that the
        // hidden list leaves free.
        if (mFailView == null) {
            mFailView = new TextView(getContext());
            mFailView.setGravity(Gravity.CENTER);
            mFailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the empty or failed view retries by refreshing.
                    autoRefresh();
                }
            });
            addView(mFailView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        mFailView.setVisibility(show ? VISIBLE : GONE);
        getRefreshableView().setVisibility(show ? GONE : VISIBLE);
        if (show) {
            // Null text shows as empty.
            mFailView.setText(TextUtils.isEmpty(text) ? "" : text);
            // A zero resource id keeps the previous drawable. Explicit bounds are used only when
            // width and height are both positive; otherwise the drawable's intrinsic size is used.
            if (imageResId != 0) {
                android.graphics.drawable.Drawable drawable = getResources().getDrawable(imageResId, null);
                if (width > 0 && height > 0) {
                    drawable.setBounds(0, 0, width, height);
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                mFailView.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    public void setOtherCount(int otherCount) {
        mOtherCount = otherCount;
    }

    public void setIsChild(boolean isChild) {
        mIsChild = isChild;
    }

    public void setVirtualLayoutManager(VirtualLayoutManager virtualLayoutManager) {
        mVirtualLayoutManager = virtualLayoutManager;
    }

    @Override
    public void applySkin() {
        // Light grey only when dark mode is enabled for this view and the dark skin is active;
        // dark grey otherwise.
        int color = mIsDarkModeEnabled && SkinManager.getInstance().isDarkSkin() ? Color.LTGRAY : Color.DKGRAY;
        mHeader.setTextColor(color);
        if (mFailView != null) {
            mFailView.setTextColor(color);
        }
    }
}

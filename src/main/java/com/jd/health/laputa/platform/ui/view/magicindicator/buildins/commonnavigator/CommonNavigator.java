/*
 * Builds and drives a tab strip from a CommonNavigatorAdapter. init rebuilds the whole view tree:
 * one title view per adapter item, laid over an indicator, either inside a HorizontalScrollView or
 * stretched to equal weights in adjust mode. After each layout, the titles' left and right edges
 * go to the indicator, which draws from them. The pager callbacks then move the indicator and
 * recolour the titles. A change notification from the adapter rebuilds everything and restores the
 * selected index. setAdjustMode only takes effect on the next init, so it belongs before
 * setAdapter.
 */
package com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jd.health.laputa.platform.ui.view.magicindicator.abs.IPagerNavigator;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles (scrollable, or sharing the width in adjust mode) with an indicator under them.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * -1 means nothing is selected yet. init resets it to -1, and onPageSelected treats a negative
     * value as a signal to deselect every other title.
     */
    private int mCurrentIndex = -1;
    /**
     * A reused list of title edges, rebuilt on each layout. The indicator receives this same list
     * object.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The index is saved before init resets it, then reselected only if it still exists.
            // For example, a selected index of 4 with a new count of 3 leaves nothing selected.
            int selected = mCurrentIndex;
            init();
            if (selected >= 0 && selected < mAdapter.getCount()) {
                onPageSelected(selected);
            }
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter returns early, which avoids a duplicate observer and a needless
        // rebuild.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        init();
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    private void init() {
        // All children are discarded, so the titles and the indicator come fresh from the adapter
        // on every call.
        removeAllViews();
        mCurrentIndex = -1;
        mTitleContainer = new LinearLayout(getContext());
        mIndicatorContainer = new FrameLayout(getContext());
        FrameLayout content = new FrameLayout(getContext());
        content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In adjust mode the titles fill the width. Otherwise they wrap their content and the
        // scroll view lets them run past the edge.
        content.addView(mTitleContainer, new LayoutParams(mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to the strip's width when the titles together are
            // narrower than the strip.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // A title that is not a View is skipped. When that happens, child indices no longer
            // match adapter indices.
            if (titleView instanceof View) {
                // Adjust mode gives every title width 0 and weight 1, so with a count of 4 each
                // title gets a quarter of the width.
                LinearLayout.LayoutParams lp = mAdjustMode ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
                // Every title starts in the deselected state.
                titleView.onDeselected(i, count);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until setAdapter first runs init there is no title container, so there is nothing to
        // measure.
        if (mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            // These edges are relative to the title container, which shares its origin with the
            // indicator container in the same FrameLayout. The indicator can therefore use them
            // directly.
            data.mLeft = v.getLeft();
            data.mRight = v.getRight();
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Runs only while moving toward an existing next title. The current title leaves and the
        // next one enters by the same fraction: an offset of 0.3 at position 2 makes title 2 30%
        // left and title 3 30% entered.
        if (mTitleContainer != null && positionOffset > 0 && position + 1 < mTitleContainer.getChildCount()) {
            int count = mTitleContainer.getChildCount();
            ((IPagerTitleView) mTitleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) mTitleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
            // The new title enters fully and is selected. Only the previously selected title is
            // reset, or every other title when nothing was selected yet, so titles that are
            // already normal are not touched again.
            if (i == position) {
                titleView.onEnter(i, count, 1f, true);
                titleView.onSelected(i, count);
            } else if (i == mCurrentIndex || mCurrentIndex < 0) {
                titleView.onLeave(i, count, 1f, true);
                titleView.onDeselected(i, count);
            }
        }
        mCurrentIndex = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // In scroll mode this centres the selected title. For example, a title at left 300 with
        // width 100 in a 400-wide strip scrolls to 300 + 50 − 200 = 150. HorizontalScrollView
        // clamps targets that fall outside its range.
        if (mScrollView != null && position >= 0 && position < count) {
            View v = mTitleContainer.getChildAt(position);
            mScrollView.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Goes through the adapter so that the observer above performs the rebuild.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

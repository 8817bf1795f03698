/*
 * Keeps a list of Tab objects in step with the views of one horizontal strip, so a tab's position
 * is also its child index in the strip. Clicking a tab's view selects it through its parent
 * layout, which marks the strip children selected, tells the listeners and scrolls the chosen view
 * toward the middle. At most one tab is selected at a time. removeAllTabs empties both lists and
 * clears the choice without telling the listeners.
 */
package com.jd.health.laputa.platform.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs, each shown by its custom view at a size given when it is added.
 */
public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private TabLayout mParent;
        private View mCustomView;
        private Object mTag;
        /**
         * -1 while the tab is in no layout; addTab sets it and removeAllTabs resets it.
         */
        private int mPosition = -1;

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mParent != null && mPosition != -1 && mParent.getSelectedTabPosition() == mPosition;
        }

        public void select() {
            if (mParent != null) {
                mParent.selectTab(this);
            }
        }
    }

    /**
     * The scroll view's single child; its width wraps all tab views, so the row can scroll when
     * they are wider than the view.
     */
    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        return tab;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and an already added listener are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void addTab(Tab tab) {
        // The first tab added to an empty layout is selected.
        addTab(tab, mTabs.isEmpty(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, null);
    }

    /**
     * @param width  the tab view's width in px
     * @param height the tab view's height in px (0 or less: the row's height)
     * @param margin the tab view's margin {top, right, bottom, left}, may be null
     */
    public void addTab(final Tab tab, boolean setSelected, int width, int height, int[] margin) {
        tab.mParent = this;
        // Set before the add, so the first tab gets 0 and each position matches the strip index of
        // its view.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        View view = tab.getCustomView();
        if (view == null) {
            view = new View(getContext());
            tab.setCustomView(view);
        }
        // A view can have only one parent, so it leaves any earlier one before joining the strip.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        if (margin != null && margin.length >= 4) {
            // The {top, right, bottom, left} array maps to setMargins(left, top, right, bottom):
            // {8, 4, 6, 2} gives left 2, top 8, right 4, bottom 6.
            lp.setMargins(margin[3], margin[0], margin[1], margin[2]);
        }
        // Replaces any click listener the custom view already had.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        mStrip.addView(view, lp);
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        mStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        // Choosing the current tab again only reports a reselection; passing null while nothing is
        // chosen does nothing.
        if (current == tab) {
            if (current != null) {
                // Listeners are told from the newest added to the oldest.
                for (int i = mListeners.size() - 1; i >= 0; i--) {
                    mListeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        mSelectedTab = tab;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            // Children are matched by index, so passing null clears the selected state of every
            // tab view.
            mStrip.getChildAt(i).setSelected(tab != null && i == tab.getPosition());
        }
        if (current != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabSelected(tab);
            }
            final View view = tab.getCustomView();
            if (view != null) {
                // Centers the tab view: with a view 1080 px wide and a tab at left 1500 with width
                // 200, it scrolls to 1500 + 100 - 540 = 1060.
                smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
            }
        }
    }
}

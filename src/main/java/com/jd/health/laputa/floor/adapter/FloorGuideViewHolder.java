/*
 * Builds one ViewPager page of the floor guide. onBind places each picture of the page in the
 * inflated FrameLayout at its frame [x, y, w, h], parsed by Style.parseSize, with y capped at
 * maxDistance. Tapping a picture flagged isNext calls next: on the last page that fires the
 * dialog's ok click; otherwise it turns the pager and scrolls the fragment's list so the floor of
 * the next page's first picture with a layoutId lines up with that picture's y. createView must
 * run before onBind, because onBind adds to mContent.
 */
package com.jd.health.laputa.floor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.bean.DialogFloorGuideData;
import com.jd.health.laputa.platform.dialog.JdhStoreyDialog;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.viewpager.LaputaViewPagerHolder;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;

/**
 * One page of the floor guide: its pictures at their frames; a tap on a "next" picture turns to
 * the next page (scrolling the page to its floor), or on the last page ends the guide.
 */
public class FloorGuideViewHolder extends LaputaViewPagerHolder<DialogFloorGuideData.GuidesBean> {
    private final ViewPager mViewPager;
    private final DialogFloorGuideData mData;
    private final LaputaFragment mFragment;
    private final JdhStoreyDialog mDialog;
    private FrameLayout mContent;

    public FloorGuideViewHolder(ViewPager viewPager, DialogFloorGuideData data, LaputaFragment fragment, JdhStoreyDialog dialog) {
        mViewPager = viewPager;
        mData = data;
        mFragment = fragment;
        mDialog = dialog;
    }

    /**
     * The list offset that puts a floor at the picture's y: y (at most maxDistance) less the
     * list's top on the screen.
     */
    public static int formatY(String y, int location, String maxDistance) {
        int value = Style.parseSize(y, 0);
        int max = Style.parseSize(maxDistance, 0);
        if (max > 0 && value > max) {
            value = max;
        }
        return Math.max(0, value - location);
    }

    @Override
    public View createView(Context context) {
        // The view is inflated without a parent, and the cast requires the layout's root to be a
        // FrameLayout.
        mContent = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.laputafloor_dialog_floor_guide_item, null);
        return mContent;
    }

    @Override
    public void onBind(Context context, final int position, DialogFloorGuideData.GuidesBean data) {
        if (data == null || data.images == null) {
            return;
        }
        for (DialogFloorGuideData.ImagesBean image : data.images) {
            if (image == null) {
                continue;
            }
            LaputaCommonImageView imageView = new LaputaCommonImageView(context);
            // A frame entry that is absent gives 0 for x and y and WRAP_CONTENT for w and h. An
            // entry that is present but can't be read gives 0 for all four.
            int x = image.frame != null && image.frame.size() > 0 ? Style.parseSize(image.frame.get(0), 0) : 0;
            int y = image.frame != null && image.frame.size() > 1 ? Style.parseSize(image.frame.get(1), 0) : 0;
            int w = image.frame != null && image.frame.size() > 2 ? Style.parseSize(image.frame.get(2), 0) : FrameLayout.LayoutParams.WRAP_CONTENT;
            int h = image.frame != null && image.frame.size() > 3 ? Style.parseSize(image.frame.get(3), 0) : FrameLayout.LayoutParams.WRAP_CONTENT;
            int max = Style.parseSize(data.maxDistance, 0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.leftMargin = x;
            // Capping only the top margin keeps the picture at the same y that formatY uses for
            // the scroll offset.
            lp.topMargin = max > 0 ? Math.min(y, max) : y;
            mContent.addView(imageView, lp);
            LaputaImageUtils.displayImage(image.imgUrl, imageView);
            if (image.isNext) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        next(v, position);
                    }
                });
            }
        }
    }

    private void next(View v, int position) {
        // position is this page's index, captured when the click listener was bound.
        int nextIndex = position + 1;
        // No data, no guides or no next page all end the guide through the dialog's ok click.
        if (mData == null || mData.guides == null || nextIndex >= mData.guides.size()) {
            if (mDialog != null) {
                mDialog.setOkClick(v);
            }
            return;
        }
        // The pager turns before any scroll, even when the next page has no picture to scroll to.
        mViewPager.setCurrentItem(nextIndex);
        DialogFloorGuideData.GuidesBean next = mData.guides.get(nextIndex);
        if (mFragment == null || next == null || next.images == null) {
            return;
        }
        for (DialogFloorGuideData.ImagesBean image : next.images) {
            // Only the first picture with a layoutId decides the scroll; the return below skips
            // the others.
            if (image != null && !TextUtils.isEmpty(image.layoutId)) {
                RecyclerView recyclerView = mFragment.getRecyclerView();
                int location = 0;
                if (recyclerView != null) {
                    int[] xy = new int[2];
                    // The screen y of the list's top lets formatY turn the picture's screen y into
                    // an offset inside the list; without a list it counts as 0.
                    recyclerView.getLocationOnScreen(xy);
                    location = xy[1];
                }
                // A picture without a y entry scrolls with an offset of 0.
                mFragment.scrollToById(image.layoutId, image.frame != null && image.frame.size() > 1 ? formatY(image.frame.get(1), location, next.maxDistance) : 0);
                return;
            }
        }
    }
}

/*
 * Shows the banner floor as a ViewPager built in init and refilled from the cell's extras on each
 * bind. bindView sets the height and collects the JSON objects of bannerList. It then swaps in a
 * new adapter whose BannerHolder pages load each picture and follow its link on a tap. Finally it
 * returns to the page shown before, as far as the new list allows.
 */
package com.jd.health.laputa.floor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.core.view.LaputaFrameLayout;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.viewpager.LaputaViewPagerAdapter;
import com.jd.health.laputa.platform.ui.view.viewpager.LaputaViewPagerHolder;
import com.jd.health.laputa.platform.ui.view.viewpager.LaputaViewPagerHolderCreator;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner floor: a pager of pictures (the cell's "bannerList": imgUrl, jumpLinkInfo); a tap on a
 * picture follows its link.
 */
public class LaputaBannerView extends LaputaFrameLayout<LaputaCell> {
    private ViewPager mUltraViewPager;
    private LaputaCell mCell;

    public LaputaBannerView(Context context) {
        super(context);
    }

    public LaputaBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaputaBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mUltraViewPager = new ViewPager(context);
        // The pager is made once per view here, so bindView only ever swaps its adapter.
        addView(mUltraViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getUltraViewPager() {
        return mUltraViewPager;
    }

    @Override
    public void cellInit(LaputaCell cell) {
    }

    @Override
    public void bindView(LaputaCell cell) {
        mCell = cell;
        LaputaCellUtils.setHeight(cell, this);
        List<JSONObject> banners = new ArrayList<>();
        // No cell, no extras or no bannerList gives an empty pager, and entries that are not JSON
        // objects are dropped.
        JSONArray list = cell != null && cell.extras != null ? cell.extras.optJSONArray("bannerList") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i) != null) {
                banners.add(list.optJSONObject(i));
            }
        }
        // Read before setAdapter, because ViewPager moves back to the first page when an adapter
        // replaces an earlier one.
        int current = mUltraViewPager.getCurrentItem();
        mUltraViewPager.setAdapter(new LaputaViewPagerAdapter<>(banners, new LaputaViewPagerHolderCreator<JSONObject>() {
            @Override
            public LaputaViewPagerHolder<JSONObject> createViewHolder() {
                return new BannerHolder();
            }
        }));
        // Clamped to the new list. For example, page 3 with two banners goes to page 1. An empty
        // list gives -1, and ViewPager does not move when its adapter has no pages.
        mUltraViewPager.setCurrentItem(Math.min(current, banners.size() - 1), false);
    }

    @Override
    public void unBindView(LaputaCell cell) {
    }

    private class BannerHolder extends LaputaViewPagerHolder<JSONObject> {
        private LaputaCommonImageView mImageView;

        @Override
        public View createView(Context context) {
            mImageView = new LaputaCommonImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return mImageView;
        }

        @Override
        public void onBind(Context context, int position, final JSONObject banner) {
            LaputaImageUtils.displayImage(banner.optString("imgUrl"), mImageView);
            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read only when the picture is tapped, so a banner without
                    // jumpLinkInfo does nothing on a tap.
                    JSONObject jump = banner.optJSONObject("jumpLinkInfo");
                    if (jump != null) {
                        // mCell is the cell from the latest bind, read at tap time, not at page
                        // creation.
                        LaputaJumpUtils.setClick(v.getContext(), mCell, LaputaJsonUtils.parseObject(jump.toString(), JumpLinkInfo.class), null);
                    }
                }
            });
        }
    }
}

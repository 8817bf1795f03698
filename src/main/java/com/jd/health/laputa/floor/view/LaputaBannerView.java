package com.jd.health.laputa.floor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.core.view.LaputaFrameLayout;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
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
    /**
     * made in init, which the base constructor runs before field initializers
     */
    private List<JSONObject> mBanners;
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
        mBanners = new ArrayList<>();
        mUltraViewPager = new ViewPager(context);
        mUltraViewPager.setAdapter(new BannerAdapter());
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
        mBanners.clear();
        JSONArray list = cell != null && cell.extras != null ? cell.extras.optJSONArray("bannerList") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i) != null) {
                mBanners.add(list.optJSONObject(i));
            }
        }
        mUltraViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void unBindView(LaputaCell cell) {
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final JSONObject banner = mBanners.get(position);
            LaputaCommonImageView imageView = new LaputaCommonImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LaputaImageUtils.displayImage(banner.optString("imgUrl"), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jump = banner.optJSONObject("jumpLinkInfo");
                    if (jump != null) {
                        LaputaJumpUtils.setClick(v.getContext(), mCell, LaputaJsonUtils.parseObject(jump.toString(), JumpLinkInfo.class), null);
                    }
                }
            });
            container.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}

/*
 * Shows a full-screen, swipeable pager of images whose URLs arrive in the launching intent,
 * opening at a given position. onCreate reads the extras and attaches the inner Adapter. The
 * adapter builds one zoomable PhotoView per page and loads its formatted URL. Each page selection
 * updates mIndex and refreshes the "current/total" indicator.
 */
package com.jd.dh.common.picture.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.dh.common.R;
import com.jd.dh.common.base.activity.BaseActivity;
import com.jd.dh.common.picture.view.HackyViewPager;
import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.utils.CoreCommonUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityInquirePicturesView extends BaseActivity {

    private PagerAdapter mPagerAdapter;
    private HackyViewPager mHackyViewPager;
    /**
     * This list comes from the "pictures" extra. It stays null when the intent or extra is absent,
     * in which case the pager has zero pages.
     */
    private ArrayList<String> mItems;
    /**
     * This is the zero-based current page, which updateIndicator shows one-based.
     */
    private int mIndex;
    private TextView mIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_inquire_pictures_view);
        mPaletteColor.paletteStatusBarColor(Color.BLACK);
        Intent intent = getIntent();
        if (intent != null) {
            // The start index falls back to 0 when the "position" extra is missing.
            mIndex = intent.getIntExtra("position", 0);
            // This is an unchecked cast, so the extra must have been stored as an ArrayList of
            // String.
            mItems = (ArrayList<String>) intent.getSerializableExtra("pictures");
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIndicator = findViewById(R.id.index);
        mHackyViewPager = findViewById(R.id.viewPager);
        mPagerAdapter = new Adapter();
        mHackyViewPager.setAdapter(mPagerAdapter);
        // The listener is added only after this call, so selecting the initial page does not
        // trigger onPageSelected.
        mHackyViewPager.setCurrentItem(mIndex);
        mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Do nothing
            }
        });
        // This explicit call is needed because the listener never fires for the initial page.
        // Without it the indicator would stay blank until the first swipe.
        updateIndicator();
    }

    private void updateIndicator() {
        // For example, mIndex 2 with five items gives "3/5", and a null list gives "1/0".
        mIndicator.setText(String.valueOf(mIndex + 1) + "/" + (mItems == null ? 0 : mItems.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class Adapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(getApplicationContext());
            // Each page is added at the screen's full pixel width and height.
            container.addView(photoView,
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    //Do nothing
                }
            });

            // The raw string is passed through formatImgUrl before loading, and the error drawable
            // is shown if loading fails.
            String url = CoreCommonUtils.formatImgUrl(mItems.get(position));
            ImageLoader.getInstance().displayImage(photoView, url, R.drawable.common_image_error);
            return photoView;
        }

        @Override
        public int getCount() {
            // The count is zero for a null list, so instantiateItem is not called in that case and
            // never dereferences a null mItems.
            return mItems == null ? 0 : mItems.size();
        }

        public String getItem(int position) {
            return mItems == null ? null : mItems.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView returned by instantiateItem, so removing it directly is
            // enough.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == object;
        }
    }

}

/*
 * A ViewPager whose pages are zoomable PhotoViews, one per image in its own list, each loaded by
 * path with Glide. show copies the given list, refreshes the adapter, jumps to the index without
 * animation and makes the pager visible; hide only hides it and keeps the list. A tap on a page
 * reports that page's position and image to the listener set by setPreviewClickListener.
 */
package com.jd.dh.picture_viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jd.dh.common.picture.view.HackyViewPager;
import com.jd.dh.picture_viewer.bean.JDHImage;
import com.jd.dh.picture_viewer.callback.JDHPreviewClickListener;
import com.jd.dh.picture_viewer.photoview.OnViewTapListener;
import com.jd.dh.picture_viewer.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The big-picture preview of the chooser: zoomable pages over the grid, shown by {@link #show}.
 */
public class JDHPreviewViewPager extends HackyViewPager {
    /**
     * The pager's own copy of the list given to show; the adapter reads count and paths from it.
     */
    private final List<JDHImage> images = new ArrayList<>();
    private JDHPreviewClickListener previewClickListener;

    public JDHPreviewViewPager(Context context) {
        this(context, null);
    }

    public JDHPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                Glide.with(photoView).load(images.get(position).path).into(photoView);
                // The tap handler captures this page's position and looks the image up at tap
                // time.
                photoView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if (previewClickListener != null) {
                            previewClickListener.onImageClick(position, images.get(position));
                        }
                    }
                });
                container.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so
                // after show no page built for the old list stays on screen.
                return POSITION_NONE;
            }
        });
    }

    public void setPreviewClickListener(JDHPreviewClickListener listener) {
        previewClickListener = listener;
    }

    public void show(List<JDHImage> list, int index) {
        images.clear();
        images.addAll(list);
        getAdapter().notifyDataSetChanged();
        setCurrentItem(index, false);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public JDHImage getCurrentImage() {
        // With no images this returns a new empty JDHImage instead of null or an index error, so
        // callers need no check.
        return images.isEmpty() ? new JDHImage() : images.get(getCurrentItem());
    }

    public int getTotalCount() {
        return images.size();
    }
}

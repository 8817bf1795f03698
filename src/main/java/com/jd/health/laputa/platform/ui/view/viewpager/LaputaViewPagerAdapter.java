/*
 * Builds each ViewPager page with a fresh holder from the creator, binds it to the list item at
 * that position, and uses the page's view as its key object.
 */
package com.jd.health.laputa.platform.ui.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A ViewPager adapter whose pages are made by holders from a creator, one page a data item.
 */
public class LaputaViewPagerAdapter<T> extends PagerAdapter {
    private final List<T> mDatas;
    private final LaputaViewPagerHolderCreator<T> mCreator;

    public LaputaViewPagerAdapter(List<T> datas, LaputaViewPagerHolderCreator<T> creator) {
        mDatas = datas;
        mCreator = creator;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Holders are not reused; every instantiated page gets a new holder and view.
        LaputaViewPagerHolder<T> holder = mCreator.createViewHolder();
        View view = holder.createView(container.getContext());
        holder.onBind(container.getContext(), position, mDatas.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the view itself, which destroyItem also removes.
        return view == object;
    }
}

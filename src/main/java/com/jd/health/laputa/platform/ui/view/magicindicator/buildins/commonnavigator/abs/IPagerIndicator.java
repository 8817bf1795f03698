/*
 * The contract for the layer drawn under the titles. It receives the pager's events and, after
 * each layout, the left and right edges of every title in title order.
 */
package com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs;

import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}

package com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the strip.
 */
public class PositionData {
    public int mLeft;
    public int mRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}

/*
 * Draws one rounded bar along the bottom edge and slides it between titles as the pager scrolls.
 * onPageScrolled and onPageSelected record a page index and a fraction, and onPositionDataProvide
 * records the title edges; each of them requests a redraw. onDraw interpolates the bar's edges
 * between the current and next title from these values. The size, mode and radius setters do not
 * redraw, so their changes show on the next draw.
 */
package com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line under the selected title, moving with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** lineWidth wide, centred under the title; else (0) as wide as the title */
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * An optional colour per page. Pages past the end of the list reuse the last colour.
     */
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mPosition;
    /**
     * The fraction of the way from mPosition toward the next page; it is 0 when the pager is
     * settled.
     */
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults are 3 dp high and 10 dp wide, converted to pixels with the screen density.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no title edges yet, nothing is drawn.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            mPaint.setColor(mColors.get(Math.min(mPosition, mColors.size() - 1)));
        }
        // Both indices are clamped to the last title. On the last page, next equals current and
        // the bar stays put.
        PositionData current = mPositionDataList.get(Math.min(mPosition, mPositionDataList.size() - 1));
        PositionData next = mPositionDataList.get(Math.min(mPosition + 1, mPositionDataList.size() - 1));
        // For example, with title A spanning 0–100, title B spanning 100–300, full-width mode and
        // offset 0.5, left is 0 + 100 × 0.5 = 50 and right is 100 + 200 × 0.5 = 200.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * mOffset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * mOffset;
        // The bar sits flush with the view's bottom edge and is mLineHeight tall.
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(PositionData data) {
        // In MODE_EXACTLY the bar ignores the title's width. A centre of 150 with a line width of
        // 30 spans 135 to 165.
        return mMode == MODE_EXACTLY ? data.horizontalCenter() - mLineWidth / 2 : data.mLeft;
    }

    private float lineRight(PositionData data) {
        return mMode == MODE_EXACTLY ? data.horizontalCenter() + mLineWidth / 2 : data.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // The offset is reset so the bar rests exactly under the selected title.
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Calling this with no colours gives an empty list, and the paint then keeps its current
        // colour.
        mColors = Arrays.asList(colors);
        invalidate();
    }
}

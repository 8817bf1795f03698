/*
 * Base class for floor views built on ConstraintLayout. The engine calls cellInited, then
 * postBindView and postUnBindView; these forward to the subclass hooks cellInit, bindView,
 * intOrBindData and unBindView, attach the optional DecorateSupport, optionally paint the cell's
 * style as the background, and finally apply the dark-mode brightness filter.
 */
package com.jd.health.laputa.platform.core.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.floor.support.DecorateSupport;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;
import com.jd.health.laputa.structure.BaseCell;
import com.jd.health.laputa.structure.view.ILaputaViewLifeCycle;

/**
 * The base of floor views: inflates getLayoutId() into itself, is bound to its cell by the engine
 * (cellInit once per cell, bindView and intOrBindData on each bind), joins the page bus through
 * its {@link DecorateSupport} and follows the page's dark mode.
 */
public abstract class LaputaConstraintLayout<C extends BaseCell> extends ConstraintLayout
        implements ILaputaViewLifeCycle, ISkinSupportChanged, IDecorateView {
    protected boolean isDarkEnabled;
    private DecorateSupport<C> mDecorateSupport;
    /**
     * The last cell passed to cellInit, compared by reference.
     */
    private BaseCell mInitedCell;
    private Paint mBrightPaint;

    public LaputaConstraintLayout(Context context) {
        super(context);
        init(context);
    }

    public LaputaConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LaputaConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside the constructor, so overrides of getLayoutId and initDecorateSupport run before
     * the subclass's own field initializers and must not rely on them.
     */
    protected void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        mDecorateSupport = initDecorateSupport();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected DecorateSupport<C> initDecorateSupport() {
        return null;
    }

    @Override
    public DecorateSupport<C> getDecorateSupport() {
        return mDecorateSupport;
    }

    /**
     * True: the cell's style colour and corners become this view's background.
     */
    protected boolean isUseBg() {
        return false;
    }

    public boolean isSupportViewDark() {
        return false;
    }

    public boolean isSupportBrightDark() {
        return false;
    }

    public boolean isDarkModeEnabled() {
        return isDarkEnabled;
    }

    public void cellInit(C cell) {
    }

    public abstract void bindView(C cell);

    public abstract void unBindView(C cell);

    public void intOrBindData(C cell) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void cellInited(BaseCell cell) {
        // The dark flag is refreshed from the engine on each cellInited; without an engine or its
        // dark data it keeps its last value.
        if (cell != null && cell.serviceManager instanceof LaputaEngine && ((LaputaEngine) cell.serviceManager).mDarkSignData != null) {
            isDarkEnabled = ((LaputaEngine) cell.serviceManager).mDarkSignData.isDarkModeEnabled;
        }
        if (mDecorateSupport != null) {
            mDecorateSupport.attach((C) cell);
        }
        // cellInit runs only when a different cell object arrives, so rebinding the same cell
        // skips it while the attach above still runs every time.
        if (cell != mInitedCell) {
            mInitedCell = cell;
            cellInit((C) cell);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void postBindView(BaseCell cell) {
        if (isUseBg() && cell instanceof LaputaCell && cell.style != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(cell.style.bgColor);
            // Fewer than four radii fall back to square corners; each radius fills one corner's x
            // and y in GradientDrawable order top-left, top-right, bottom-right, bottom-left, so
            // [8,8,0,0] rounds only the top.
            int[] r = cell.mItemCornerRadius != null && cell.mItemCornerRadius.length > 3 ? cell.mItemCornerRadius : new int[4];
            bg.setCornerRadii(new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]});
            setBackground(bg);
        }
        // The skin is applied after the subclass has bound its content.
        bindView((C) cell);
        intOrBindData((C) cell);
        applySkin();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void postUnBindView(BaseCell cell) {
        unBindView((C) cell);
    }

    @Override
    public void applySkin() {
        changeSkin(isDarkModeEnabled());
    }

    public void changeSkin(boolean isDarkEnabled) {
        if (isSupportBrightDark()) {
            if (mBrightPaint == null) {
                mBrightPaint = new Paint();
            }
            // dark mode draws the floor at 80% brightness
            float bright = isDarkEnabled && SkinManager.getInstance().isDarkSkin() ? 0.8f : 1f;
            // Scales red, green and blue by the factor and leaves alpha unchanged, so a channel of
            // 255 becomes 204 in dark mode.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setScale(bright, bright, bright, 1);
            mBrightPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // A hardware layer with the filtered paint darkens the whole view and its children; at
            // full brightness the layer and paint are removed.
            setLayerType(bright < 1f ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, bright < 1f ? mBrightPaint : null);
        }
    }
}

/*
 * A Fresco-based image view that applies three dark-skin effects: it picks between a normal and a
 * dark image URL, maps a background colour, and optionally dims itself. Each effect is on only
 * when the dark skin is on and the view's tag allows it. Each constructor registers the view with
 * SkinManager. The skin-change hook applySkin reruns all three steps from the data last stored in
 * the fields, so callers must go through the setters for a skin change to be replayed.
 */
package com.jd.health.laputa.platform.ui.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.health.laputa.data.DarkBgColorData;
import com.jd.health.laputa.inter.ISkinBgColorData;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.SkinResourceManager;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

/**
 * The image view of floors: loads an image, or its dark variant while the dark skin is on and its
 * floor allows dark mode (tag laputa_floor_element_dark_mode_enabled false turns it off).
 */
public class LaputaCommonImageView extends SimpleDraweeView implements ISkinSupportChanged, ISkinBgColorData {
    /**
     * The last image data and listener are kept so that applySkin can reload the image with the
     * same options and listener.
     */
    private ImageDarkData mImageDarkData;
    private JDImageLoadingListener mListener;
    private boolean mSupportBright;
    /**
     * Records that this view set the dimming filter. A filter set elsewhere is cleared only while
     * dimming is requested.
     */
    private boolean mBrightApplied;
    private DarkBgColorData mBgColorData;

    public LaputaCommonImageView(Context context) {
        super(context);
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    public LaputaCommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    public LaputaCommonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    /**
     * The view is dark only when the skin is dark and the tag is exactly Boolean.FALSE-free. A
     * missing tag (null) or any value other than Boolean.FALSE keeps dark on.
     */
    protected boolean isDarkNow() {
        Object enabled = getTag(R.id.laputa_floor_element_dark_mode_enabled);
        return SkinManager.getInstance().isDarkSkin() && !Boolean.FALSE.equals(enabled);
    }

    public void setImageDarkData(ImageDarkData data) {
        setImageDarkData(data, null);
    }

    /**
     * Null data clears the image and is stored as null, so a later applySkin does not touch the
     * image.
     */
    public void setImageDarkData(ImageDarkData data, JDImageLoadingListener listener) {
        mImageDarkData = data;
        mListener = listener;
        if (data == null) {
            setImageDrawable(null);
            return;
        }
        // When the dark skin applies but darkUrl is empty, the normal url is loaded instead.
        String url = isDarkNow() && !TextUtils.isEmpty(data.darkUrl) ? data.darkUrl : data.url;
        LaputaImageUtils.displayImage(url, this, data.options, listener);
    }

    public void setImageUrl(String url, String darkUrl, JDDisplayImageOptions options) {
        setImageDarkData(new ImageDarkData(url, darkUrl, options));
    }

    /**
     * True: the image is drawn at 80% brightness in the dark skin.
     */
    public void setSupportBright(boolean supportBright) {
        mSupportBright = supportBright;
        applyBright();
    }

    /**
     * There are three cases. If dimming is wanted and dark applies, the filter scales RGB by 0.8
     * and keeps alpha, so a channel of 200 becomes 160. If dimming is wanted but dark does not
     * apply, or this view applied the filter earlier, the filter is cleared. Otherwise any
     * existing filter is left untouched.
     */
    private void applyBright() {
        if (mSupportBright && isDarkNow()) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setScale(0.8f, 0.8f, 0.8f, 1);
            setColorFilter(new ColorMatrixColorFilter(matrix));
            mBrightApplied = true;
        } else if (mSupportBright || mBrightApplied) {
            clearColorFilter();
            mBrightApplied = false;
        }
    }

    public void setDarkBgColorData(DarkBgColorData data) {
        setBgColorData(data);
    }

    @Override
    public void setBgColorData(DarkBgColorData data) {
        mBgColorData = data;
        // Null data leaves the current background in place rather than clearing it.
        if (data == null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        // In dark mode the colour is mapped through SkinResourceManager; otherwise it is used as
        // is.
        bg.setColor(isDarkNow() ? SkinResourceManager.getInstance().getTargetColor(data.bgColor) : data.bgColor);
        // The array needs at least four radii, in the order top-left, top-right, bottom-right,
        // bottom-left. A shorter or null array gives square corners, all zero. Each radius is used
        // for both x and y.
        int[] r = data.cornerRadius != null && data.cornerRadius.length > 3 ? data.cornerRadius : new int[4];
        bg.setCornerRadii(new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]});
        if (data.strokeWidth > 0) {
            bg.setStroke(data.strokeWidth, data.strokeColor);
        }
        setBackground(bg);
    }

    @Override
    public void applySkin() {
        // The image is reloaded only when a dark URL exists, because without one the chosen URL
        // could not change.
        if (mImageDarkData != null && !TextUtils.isEmpty(mImageDarkData.darkUrl)) {
            setImageDarkData(mImageDarkData, mListener);
        }
        setBgColorData(mBgColorData);
        applyBright();
    }
}

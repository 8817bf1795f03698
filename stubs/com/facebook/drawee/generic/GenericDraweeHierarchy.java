// Replacement of the modified Fresco's hierarchy (not servable as modified): rounding, scale type, placeholder and failure image of a drawee view.
package com.facebook.drawee.generic;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    private final GenericDraweeHierarchyBuilder mBuilder;
    private Object mChangeImageListener;

    /**
     * Keeps the builder itself, so setters here write into it and later changes to that builder
     * show up here too, unlike Fresco, whose hierarchy takes the builder's settings once when it
     * is built.
     */
    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        mBuilder = builder;
    }

    /**
     * A builder holding this hierarchy's settings, to build a changed copy from.
     */
    public GenericDraweeHierarchyBuilder getBuilder() {
        GenericDraweeHierarchyBuilder copy = new GenericDraweeHierarchyBuilder(mBuilder.mResources);
        copy.mRoundingParams = mBuilder.mRoundingParams;
        copy.mActualImageScaleType = mBuilder.mActualImageScaleType;
        copy.mPlaceholderImage = mBuilder.mPlaceholderImage;
        copy.mFailureImage = mBuilder.mFailureImage;
        copy.mFadeDuration = mBuilder.mFadeDuration;
        copy.mActualImageColorFilter = mBuilder.mActualImageColorFilter;
        return copy;
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        mBuilder.mRoundingParams = roundingParams;
    }

    public RoundingParams getRoundingParams() {
        return mBuilder.mRoundingParams;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mBuilder.mActualImageScaleType = scaleType;
    }

    public ScalingUtils.ScaleType getActualImageScaleType() {
        return mBuilder.mActualImageScaleType;
    }

    public void setPlaceholderImage(Drawable drawable) {
        mBuilder.mPlaceholderImage = drawable;
    }

    public void setPlaceholderImage(int resId) {
        mBuilder.setPlaceholderImage(resId);
    }

    public Drawable getPlaceholderImage() {
        return mBuilder.mPlaceholderImage;
    }

    public void setFailureImage(Drawable drawable) {
        mBuilder.mFailureImage = drawable;
    }

    public void setFailureImage(int resId) {
        mBuilder.setFailureImage(resId);
    }

    public Drawable getFailureImage() {
        return mBuilder.mFailureImage;
    }

    public ColorFilter getActualImageColorFilter() {
        return mBuilder.mActualImageColorFilter;
    }

    public void setFadeDuration(int duration) {
        mBuilder.mFadeDuration = duration;
    }

    public void setChangeImageListener(Object listener) {
        mChangeImageListener = listener;
    }

    public Object getChangeImageListener() {
        return mChangeImageListener;
    }
}

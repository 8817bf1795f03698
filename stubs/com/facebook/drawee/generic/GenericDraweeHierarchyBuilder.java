// Replacement of the modified Fresco's hierarchy builder (not servable as modified): what a drawee view shows around its image.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {
    final Resources mResources;
    RoundingParams mRoundingParams;
    /**
     * Null until set here, whereas Fresco's builder starts with CENTER_CROP.
     */
    ScalingUtils.ScaleType mActualImageScaleType;
    Drawable mPlaceholderImage;
    Drawable mFailureImage;
    /**
     * Starts at 0 here, unlike Fresco's builder, whose default fade duration is 300 milliseconds.
     */
    int mFadeDuration;
    ColorFilter mActualImageColorFilter;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    public static GenericDraweeHierarchyBuilder newInstance(Resources resources) {
        return new GenericDraweeHierarchyBuilder(resources);
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        return this;
    }

    public RoundingParams getRoundingParams() {
        return mRoundingParams;
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mActualImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable) {
        mPlaceholderImage = drawable;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(int resId) {
        return setPlaceholderImage(resId == 0 ? null : mResources.getDrawable(resId, null));
    }

    public GenericDraweeHierarchyBuilder setFailureImage(Drawable drawable) {
        mFailureImage = drawable;
        return this;
    }

    /** The view's scale type applies to the failure image as well. */
    public GenericDraweeHierarchyBuilder setFailureImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        return setFailureImage(drawable);
    }

    /** The view's scale type applies to the placeholder as well. */
    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        return setPlaceholderImage(drawable);
    }

    public GenericDraweeHierarchyBuilder setActualImageColorFilter(ColorFilter colorFilter) {
        mActualImageColorFilter = colorFilter;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImage(int resId) {
        return setFailureImage(resId == 0 ? null : mResources.getDrawable(resId, null));
    }

    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        mFadeDuration = fadeDuration;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}

// Replacement of the modified Fresco's RoundingParams (not servable as modified): corner radii, circle, border.
package com.facebook.drawee.generic;

public class RoundingParams {
    private boolean mRoundAsCircle;
    private float[] mCornersRadii;
    private float mBorderWidth;
    private int mBorderColor;
    private float mPadding;
    private int mOverlayColor;

    public static RoundingParams asCircle() {
        return new RoundingParams().setRoundAsCircle(true);
    }

    public static RoundingParams fromCornersRadius(float radius) {
        return new RoundingParams().setCornersRadius(radius);
    }

    public static RoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new RoundingParams().setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        mRoundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return mRoundAsCircle;
    }

    public RoundingParams setCornersRadius(float radius) {
        return setCornersRadii(radius, radius, radius, radius);
    }

    /**
     * Top-left, top-right, bottom-right, bottom-left.
     */
    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mCornersRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
        return this;
    }

    public float[] getCornersRadii() {
        return mCornersRadii;
    }

    public RoundingParams setBorderWidth(float width) {
        mBorderWidth = width;
        return this;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public RoundingParams setBorderColor(int color) {
        mBorderColor = color;
        return this;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public RoundingParams setBorder(int color, float width) {
        mBorderColor = color;
        mBorderWidth = width;
        return this;
    }

    public RoundingParams setPadding(float padding) {
        mPadding = padding;
        return this;
    }

    public float getPadding() {
        return mPadding;
    }

    public RoundingParams setOverlayColor(int color) {
        mOverlayColor = color;
        return this;
    }

    public int getOverlayColor() {
        return mOverlayColor;
    }
}

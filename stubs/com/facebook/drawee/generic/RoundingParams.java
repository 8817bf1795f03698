// Replacement of the modified Fresco's RoundingParams (not servable as modified): corner radii, circle, border.
package com.facebook.drawee.generic;

public class RoundingParams {
    private boolean mRoundAsCircle;
    private float[] mCornersRadii;
    private float mBorderWidth;
    private int mBorderColor;
    private float mPadding;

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

    /**
     * Top-left, top-right, bottom-right, bottom-left.
     */
    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mCornersRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
        return this;
    }

    /**
     * Fresco's eight radii (x and y of top-left, top-right, bottom-right, bottom-left); the x of each corner is kept.
     */
    public static RoundingParams fromCornersRadii(float[] radii) {
        return new RoundingParams().setCornersRadii(radii);
    }

    public RoundingParams setCornersRadii(float[] radii) {
        return setCornersRadii(radii[0], radii[2], radii[4], radii[6]);
    }

    public float[] getCornersRadii() {
        return mCornersRadii;
    }

    public RoundingParams setBorderWidth(float width) {
        mBorderWidth = width;
        return this;
    }

    public RoundingParams setBorderColor(int color) {
        mBorderColor = color;
        return this;
    }

    public RoundingParams setPadding(float padding) {
        mPadding = padding;
        return this;
    }
}

// Replacement of the maker's rounded-corner displayer (no file in the first commit): the corner radii an image is shown with.
package com.weltetia.app.util.image.display;

public class JDRoundedBitmapDisplayer implements JDBitmapDisplayer {
    private final float[] mCornersRadii;

    /** Eight radii: x and y of top-left, top-right, bottom-right, bottom-left. */
    public JDRoundedBitmapDisplayer(float[] cornersRadii) {
        mCornersRadii = cornersRadii;
    }

    public float[] getCornersRadii() {
        return mCornersRadii;
    }
}

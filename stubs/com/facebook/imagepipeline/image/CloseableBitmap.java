// Replacement of Fresco's CloseableBitmap: a decoded still image.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

/**
 * Directly constructible here, unlike Fresco's CloseableBitmap.
 */
public class CloseableBitmap extends CloseableImage {
    private final Bitmap mBitmap;

    public CloseableBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getUnderlyingBitmap() {
        return mBitmap;
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }
}

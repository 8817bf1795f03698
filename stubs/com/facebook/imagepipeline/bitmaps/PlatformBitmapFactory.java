// Replacement of Fresco's PlatformBitmapFactory: makes the bitmaps a postprocessor returns.
package com.facebook.imagepipeline.bitmaps;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

public class PlatformBitmapFactory {
    public CloseableReference<Bitmap> createBitmap(Bitmap source, int x, int y, int width, int height) {
        return CloseableReference.of(Bitmap.createBitmap(source, x, y, width, height));
    }
}

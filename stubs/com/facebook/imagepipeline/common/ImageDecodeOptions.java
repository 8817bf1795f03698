// Replacement of Fresco's ImageDecodeOptions: how a request's image is decoded.
package com.facebook.imagepipeline.common;

import android.graphics.Bitmap;

public class ImageDecodeOptions {
    public final Bitmap.Config bitmapConfig;

    ImageDecodeOptions(ImageDecodeOptionsBuilder builder) {
        bitmapConfig = builder.mBitmapConfig;
    }

    public static ImageDecodeOptionsBuilder newBuilder() {
        return new ImageDecodeOptionsBuilder();
    }
}

// Replacement of Fresco's ImageDecodeOptions: how a request's image is decoded.
package com.facebook.imagepipeline.common;

import android.graphics.Bitmap;

import com.facebook.animated.giflite.GifDecoder;

public class ImageDecodeOptions {
    public final Bitmap.Config bitmapConfig;
    public final GifDecoder customImageDecoder;
    public final boolean forceStaticImage;

    ImageDecodeOptions(ImageDecodeOptionsBuilder builder) {
        bitmapConfig = builder.mBitmapConfig;
        customImageDecoder = builder.mCustomImageDecoder;
        forceStaticImage = builder.mForceStaticImage;
    }

    public static ImageDecodeOptionsBuilder newBuilder() {
        return new ImageDecodeOptionsBuilder();
    }
}

// Replacement of Fresco's ImageDecodeOptionsBuilder.
package com.facebook.imagepipeline.common;

import android.graphics.Bitmap;

import com.facebook.animated.giflite.GifDecoder;

public class ImageDecodeOptionsBuilder {
    Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    GifDecoder mCustomImageDecoder;
    boolean mForceStaticImage;

    public ImageDecodeOptionsBuilder setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
        return this;
    }

    public ImageDecodeOptionsBuilder setCustomImageDecoder(GifDecoder decoder) {
        mCustomImageDecoder = decoder;
        return this;
    }

    public ImageDecodeOptionsBuilder setForceStaticImage(boolean forceStaticImage) {
        mForceStaticImage = forceStaticImage;
        return this;
    }

    public ImageDecodeOptions build() {
        return new ImageDecodeOptions(this);
    }
}

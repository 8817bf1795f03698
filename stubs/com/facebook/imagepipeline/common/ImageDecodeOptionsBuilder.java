// Replacement of Fresco's ImageDecodeOptionsBuilder.
package com.facebook.imagepipeline.common;

import android.graphics.Bitmap;

import com.facebook.animated.giflite.GifDecoder;

public class ImageDecodeOptionsBuilder {
    Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

    public ImageDecodeOptionsBuilder setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
        return this;
    }

    /** The pipeline decodes every image as a still bitmap (its first frame for a GIF). */
    public ImageDecodeOptionsBuilder setCustomImageDecoder(GifDecoder decoder) {
        return this;
    }

    /** Still images only: see setCustomImageDecoder. */
    public ImageDecodeOptionsBuilder setForceStaticImage(boolean forceStaticImage) {
        return this;
    }

    public ImageDecodeOptions build() {
        return new ImageDecodeOptions(this);
    }
}

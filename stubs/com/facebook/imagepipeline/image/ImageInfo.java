// Replacement of Fresco's ImageInfo: a loaded image's size.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}

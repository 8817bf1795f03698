// Replacement of Fresco's CloseableAnimatedImage: the animated image type; Glide hands on still bitmaps, so none is made here.
package com.facebook.imagepipeline.image;

public abstract class CloseableAnimatedImage extends CloseableImage {
}

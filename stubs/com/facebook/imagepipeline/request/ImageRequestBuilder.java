// Replacement of the modified Fresco's ImageRequestBuilder: builds an ImageRequest.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri mSourceUri;
    private ImageRequest.RequestLevel mLevel = ImageRequest.RequestLevel.FULL_FETCH;
    private Postprocessor mPostprocessor;
    private ResizeOptions mResizeOptions;
    private ImageDecodeOptions mImageDecodeOptions;
    private boolean mDiskCacheEnabled = true;
    private boolean mMemoryCacheEnabled = true;

    private ImageRequestBuilder(Uri sourceUri) {
        mSourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setLowestPermittedRequestLevel(ImageRequest.RequestLevel level) {
        mLevel = level;
        return this;
    }

    /** Glide turns images by their EXIF orientation itself. */
    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setPostprocessor(Postprocessor postprocessor) {
        mPostprocessor = postprocessor;
        return this;
    }

    /** Glide picks the sample size from the target size itself. */
    public ImageRequestBuilder setInSampleSize(int inSampleSize) {
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        mResizeOptions = resizeOptions;
        return this;
    }

    /** Glide has no embedded-thumbnail decoding; the full image is decoded. */
    public ImageRequestBuilder setIsUseThumbnail(boolean useThumbnail) {
        return this;
    }

    public ImageRequestBuilder disableDiskCache() {
        mDiskCacheEnabled = false;
        return this;
    }

    public ImageRequestBuilder disableMemoryCache() {
        mMemoryCacheEnabled = false;
        return this;
    }

    public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions options) {
        mImageDecodeOptions = options;
        return this;
    }

    public ImageRequest build() {
        // Unlike Fresco, whose build validates the source first and throws a BuilderException when
        // none is set or a resource address is malformed, this stub checks nothing and builds a
        // request even from a null source.
        ImageRequest request = new ImageRequest(mSourceUri, mLevel);
        request.mPostprocessor = mPostprocessor;
        request.mResizeOptions = mResizeOptions;
        request.mImageDecodeOptions = mImageDecodeOptions;
        request.mDiskCacheEnabled = mDiskCacheEnabled;
        request.mMemoryCacheEnabled = mMemoryCacheEnabled;
        return request;
    }
}

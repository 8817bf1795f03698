// Replacement of the modified Fresco's image request (not servable as modified): the source and the per-request network settings.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {

    /** The lowest level a request may be served from. */
    public enum RequestLevel {
        /**
         * Only two levels exist here; Fresco also has bitmap and encoded memory-cache levels.
         */
        FULL_FETCH, DISK_CACHE
    }

    /** Told of every image delivered from the network. */
    public interface ImageReportListener {
        void report(String url, int byteSize, long startTime, long dataRecTime);
    }

    /** Told of failed network attempts and of clear-text requests. */
    public interface ImageErrorReportListener {
        void report(Fresco.JDImageNetworkException exception);

        void report(String exception);
    }

    private final Uri mSourceUri;
    private final RequestLevel mLowestPermittedRequestLevel;
    private boolean mUseDomainFlag;
    private boolean mUseOkhttp;
    private boolean mForce2HttpFlag;
    private String mFinalUrl;
    private ImageReportListener mImageReportListener;
    private ImageErrorReportListener mImageErrorReportListener;
    // set by ImageRequestBuilder
    Postprocessor mPostprocessor;
    ResizeOptions mResizeOptions;
    ImageDecodeOptions mImageDecodeOptions;
    boolean mDiskCacheEnabled = true;
    boolean mMemoryCacheEnabled = true;

    ImageRequest(Uri sourceUri, RequestLevel lowestPermittedRequestLevel) {
        mSourceUri = sourceUri;
        mLowestPermittedRequestLevel = lowestPermittedRequestLevel;
    }

    /** A request for the whole image from any level, network included. */
    public static ImageRequest fromUri(Uri uri) {
        // A null address gives a request with a null source here, whereas Fresco's fromUri returns
        // null.
        return new ImageRequest(uri, RequestLevel.FULL_FETCH);
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public Postprocessor getPostprocessor() {
        return mPostprocessor;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public ImageDecodeOptions getImageDecodeOptions() {
        return mImageDecodeOptions;
    }

    public boolean isDiskCacheEnabled() {
        return mDiskCacheEnabled;
    }

    public boolean isMemoryCacheEnabled() {
        return mMemoryCacheEnabled;
    }

    public RequestLevel getLowestPermittedRequestLevel() {
        return mLowestPermittedRequestLevel;
    }

    public boolean isUseDomainFlag() {
        return mUseDomainFlag;
    }

    public void setUseDomainFlag(boolean useDomainFlag) {
        mUseDomainFlag = useDomainFlag;
    }

    public void setUseOkhttp(boolean useOkhttp) {
        mUseOkhttp = useOkhttp;
    }

    public void setForce2HttpFlag(boolean force2HttpFlag) {
        mForce2HttpFlag = force2HttpFlag;
    }

    public String getFinalUrl() {
        return mFinalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        mFinalUrl = finalUrl;
    }

    public ImageReportListener getImageReportListener() {
        return mImageReportListener;
    }

    public void setImageReportListener(ImageReportListener listener) {
        mImageReportListener = listener;
    }

    public ImageErrorReportListener getImageErrorReportListener() {
        return mImageErrorReportListener;
    }

    public void setImageErrorReportListener(ImageErrorReportListener listener) {
        mImageErrorReportListener = listener;
    }
}

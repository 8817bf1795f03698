// Replacement of the maker's image-display options (no file in the first commit): loading and failure images of one display call.
package com.weltetia.app.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.Postprocessor;
import com.weltetia.app.util.image.display.JDBitmapDisplayer;

public class JDDisplayImageOptions {
    private int mImageResOnLoading;
    private int mImageResOnFail;
    private boolean mCacheInMemory = true;
    private boolean mCacheOnDisk = true;

    public static JDDisplayImageOptions createSimple() {
        return new JDDisplayImageOptions();
    }

    public JDDisplayImageOptions showImageOnLoading(int resId) {
        mImageResOnLoading = resId;
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(int resId) {
        mImageResOnFail = resId;
        return this;
    }

    public int getImageResOnLoading() {
        return mImageResOnLoading;
    }

    public int getImageResOnFail() {
        return mImageResOnFail;
    }

    public Drawable getImageOnLoading(Resources res) {
        return mImageResOnLoading != 0 ? res.getDrawable(mImageResOnLoading, null) : null;
    }

    public Drawable getImageOnFail(Resources res) {
        return mImageResOnFail != 0 ? res.getDrawable(mImageResOnFail, null) : null;
    }

    public boolean isCacheInMemory() {
        return mCacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return mCacheOnDisk;
    }

    // The settings below are not set anywhere in the app: each gives its default.

    /** Told of each image the network delivered. */
    public interface ImageReportListener {
        void report(String domain, int averageSize, int width, int height, long firstByteReceiveTime, long finishTime);
    }

    public ImageReportListener getImageReportListener() {
        return null;
    }

    public Postprocessor getPostProcessor() {
        return null;
    }

    public boolean isConsiderExifParams() {
        return false;
    }

    public int getInSampleSise() {
        return 0;
    }

    public ResizeOptions getResizeOptions() {
        return null;
    }

    public boolean isUseThumbnail() {
        return false;
    }

    public boolean isScale() {
        return false;
    }

    public Bitmap.Config getBitmapCofig() {
        return null;
    }

    public boolean isUsingJavaGifDecoder() {
        return false;
    }

    public boolean isForceStaticImage() {
        return false;
    }

    public ColorFilter getColorFilter() {
        return null;
    }

    public JDBitmapDisplayer getBitmapDisplayer() {
        return null;
    }

    public JDBitmapDisplayer[] getBitmapDisplayers() {
        return null;
    }

    /** 0: the default placeholder. */
    public int getPlaceholder() {
        return 0;
    }

    public String getNoImageText() {
        return null;
    }

    public int getNoImageTextSize() {
        return -1;
    }

    public int getNoImageTextGap() {
        return -1;
    }
}

// Replacement of the maker's image-display options (no file in the first commit): loading and failure images of one display call.
package com.weltetia.app.util.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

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

    public JDDisplayImageOptions cacheInMemory(boolean cache) {
        mCacheInMemory = cache;
        return this;
    }

    public JDDisplayImageOptions cacheOnDisk(boolean cache) {
        mCacheOnDisk = cache;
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
}

/*
 * Applies one ViewData to a single image view: its size into the layout params, then its margin
 * and padding, then the picture. Each of the first three steps is skipped when its name is in the
 * ignore set, and a null set skips none. Both setters return the manager so calls can be chained.
 */
package com.jd.health.laputa.platform.utils;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.bean.ViewData;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.weltetia.app.util.image.JDDisplayImageOptions;

import java.util.Set;

/**
 * Applies a configured picture (size, margin, padding, url / dark url) to an image view.
 */
public class LaputaImageViewManager {
    private final ImageView mImageView;

    public LaputaImageViewManager(ImageView imageView) {
        mImageView = imageView;
    }

    public LaputaImageViewManager setImageViewData(ViewData data, Set<String> ignore) {
        return setImageViewData(data, ignore, null);
    }

    /**
     * @param ignore names of the settings to leave alone: "size", "margin", "padding"
     */
    public LaputaImageViewManager setImageViewData(ViewData data, Set<String> ignore, JDDisplayImageOptions options) {
        if (mImageView == null || data == null) {
            return this;
        }
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        // Only positive sizes replace the current ones. For example, width 120 and height 0 change
        // only the width. A view without layout params gets no size at all.
        if (lp != null && !has(ignore, "size") && (data.width > 0 || data.height > 0)) {
            if (data.width > 0) {
                lp.width = data.width;
            }
            if (data.height > 0) {
                lp.height = data.height;
            }
            // Setting the params again makes the changed width and height take effect.
            mImageView.setLayoutParams(lp);
        }
        if (!has(ignore, "margin") && data.margin != null) {
            LaputaCellUtils.setMargin(data.margin, mImageView);
        }
        if (!has(ignore, "padding") && data.padding != null) {
            LaputaCellUtils.setPadding(data.padding, mImageView);
        }
        // A common image view gets both addresses and the options and chooses for itself. Any
        // other view shows only imgUrl and never the dark address. An empty imgUrl leaves its
        // current image unchanged.
        if (mImageView instanceof LaputaCommonImageView) {
            ((LaputaCommonImageView) mImageView).setImageDarkData(new ImageDarkData(data.imgUrl, data.darkImgUrl, options));
        } else if (!TextUtils.isEmpty(data.imgUrl)) {
            LaputaImageUtils.displayImage(data.imgUrl, mImageView, options);
        }
        return this;
    }

    private static boolean has(Set<String> set, String name) {
        return set != null && set.contains(name);
    }
}

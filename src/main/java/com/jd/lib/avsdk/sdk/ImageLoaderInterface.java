package com.jd.lib.avsdk.sdk;

import android.widget.ImageView;

/**
 * Loads a member's avatar into a view; the host supplies it through the SDK builder.
 */
public interface ImageLoaderInterface {
    void loadImage(ImageView view, String url);
}

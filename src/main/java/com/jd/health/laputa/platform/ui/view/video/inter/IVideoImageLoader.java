package com.jd.health.laputa.platform.ui.view.video.inter;

import android.widget.ImageView;

/**
 * Loads the cover images of the video view.
 */
public interface IVideoImageLoader {
    void displayImage(String url, ImageView imageView, int[] size);
}

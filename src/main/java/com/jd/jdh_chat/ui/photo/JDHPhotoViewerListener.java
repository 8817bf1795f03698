package com.jd.jdh_chat.ui.photo;

import android.widget.ImageView;

import com.jd.dh.jdh_im.bean.ImageMessage;

/**
 * Loads the pictures of the in-page viewer and hears taps on them.
 */
public interface JDHPhotoViewerListener {
    void loadImage(ImageView imageView, String filePath, int width, int height);

    void onImageClick(int position, ImageMessage message);
}

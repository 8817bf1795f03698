package com.jd.jdh_chat.ui.callback;

import android.widget.ImageView;

/**
 * The app's image loader, used for every picture of the chat (url or local path).
 */
public interface JDHImageLoaderCallback {
    void loadImageView(ImageView imageView, String url, int placeholderId, int width, int height);
}

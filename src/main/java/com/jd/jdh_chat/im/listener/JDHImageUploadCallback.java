package com.jd.jdh_chat.im.listener;

import java.util.HashMap;

/**
 * The app uploads the picture of an image message itself; when done it calls
 * JDHChatPageHelper.onImageMessageUploadSuccess / onImageMessageUploadFailed with the msgId.
 */
public interface JDHImageUploadCallback {
    void onUploadImage(String msgId, String sourceImagePath, String thumbImagePath,
                       HashMap<String, String> fileExtra, HashMap<String, String> thumbFileExtra);
}

package com.jd.jdh_chat.im.entry;

import java.util.HashMap;

/**
 * What an image message sent through JDHImageMessageSendHelper starts from.
 */
public class JDHImageSendParam {
    public String sourceImagePath;
    public String thumbImagePath;
    public HashMap<String, String> fileExtra;
    public HashMap<String, String> thumbFileExtra;
}

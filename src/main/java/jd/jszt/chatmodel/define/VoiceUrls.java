/*
 * Serializable holder for an opus address and an md5 string for a voice message.
 */
package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * 语音的其他格式地址
 */
public class VoiceUrls implements Serializable {
    public String opus;
    public String md5;
}

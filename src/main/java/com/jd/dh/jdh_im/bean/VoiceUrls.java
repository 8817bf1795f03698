/*
 * Pairs an opus file address with its md5 and converts to and from the chat library's VoiceUrls.
 * createParams returns a new library object on each call, copying both fields.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 包含文件的地址和文件的md5码
 *
 */
public class VoiceUrls implements Serializable {

    public String opus;
    public String md5;

    public VoiceUrls() {
    }

    public VoiceUrls(@NonNull jd.jszt.chatmodel.define.VoiceUrls voiceUrls) {
        this.opus = voiceUrls.opus;
        this.md5 = voiceUrls.md5;
    }

    public jd.jszt.chatmodel.define.VoiceUrls createParams() {
        jd.jszt.chatmodel.define.VoiceUrls voiceUrls = new jd.jszt.chatmodel.define.VoiceUrls();
        voiceUrls.opus = this.opus;
        voiceUrls.md5 = this.md5;
        return voiceUrls;
    }
}

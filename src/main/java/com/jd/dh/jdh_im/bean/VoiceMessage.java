/*
 * Converts between the chat library's voice bean and an app-side model. The model holds file
 * addresses, a local path, duration, size, checksum, format, and download state and progress. The
 * constructor and doReverse copy the same fields in opposite directions after the base class
 * handles the common ones, turning the nested address set into VoiceUrls and back. reverse fills a
 * new VoiceMsgBean through doReverse.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;

/**
 * 语音消息
 *
 */
public class VoiceMessage extends BaseMessage{

    // 文件地址
    public String url;
    public VoiceUrls urls;

    public String path;

    // 长度
    public long duration;
    // 文件大小
    public long size;

    public String md5;

    public String format;//格式opus

    public int mediaState;// 语音文件下载状态

    public int progress;// 进度

    public VoiceMessage() {
    }

    public VoiceMessage(@NonNull VoiceMsgBean voiceMsgBean) {
        super(voiceMsgBean);
        this.url = voiceMsgBean.url;
        if (voiceMsgBean.urls != null) {
            this.urls = new VoiceUrls(voiceMsgBean.urls);
        }
        this.path = voiceMsgBean.path;
        this.duration = voiceMsgBean.duration;
        this.size = voiceMsgBean.size;
        this.md5 = voiceMsgBean.md5;
        this.format = voiceMsgBean.format;
        this.mediaState = voiceMsgBean.mediaState;
        this.progress = voiceMsgBean.progress;
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean msgBean) {
        super.doReverse(msgBean);
        VoiceMsgBean voiceMsgBean = (VoiceMsgBean) msgBean;
        voiceMsgBean.url = this.url;
        // A null urls leaves the bean's urls untouched instead of clearing it; otherwise
        // createParams builds a new library object.
        if (this.urls != null) {
            voiceMsgBean.urls = this.urls.createParams();
        }
        voiceMsgBean.path = this.path;
        voiceMsgBean.duration = this.duration;
        voiceMsgBean.size = this.size;
        voiceMsgBean.md5 = this.md5;
        voiceMsgBean.format = this.format;
        voiceMsgBean.mediaState = this.mediaState;
        voiceMsgBean.progress = this.progress;
    }

    @Override
    public BaseMsgBean reverse() {
        VoiceMsgBean voiceMsgBean = new VoiceMsgBean();
        this.doReverse(voiceMsgBean);
        return voiceMsgBean;
    }
}

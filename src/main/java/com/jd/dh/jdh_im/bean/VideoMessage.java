/*
 * Converts between the chat library's video bean and an app-side model. The model holds remote and
 * local addresses for the video and its thumbnail, plus size, checksum, duration, format and
 * thumbnail dimensions. The constructor copies every field after the base class takes the common
 * ones, doReverse writes them back the same way, and reverse fills a new VideoMsgBean through
 * doReverse.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;

/**
 * 视频消息
 *
 */
public class VideoMessage extends BaseMessage {
    public String url;//视频地址
    public String thumbUrl;//视频缩略图地址
    public String path;
    public String thumbPath;
    public long size;//文件大小
    public String md5;
    public long duration; //视频长度
    public String format;//格式视频后缀（mp4）
    public int thumbWidth;
    public int thumbHeight;

    public VideoMessage() {
    }

    public VideoMessage(@NonNull VideoMsgBean videoMsgBean) {
        super(videoMsgBean);
        this.url = videoMsgBean.url;
        this.path = videoMsgBean.path;
        this.format = videoMsgBean.format;
        this.size = videoMsgBean.size;
        this.md5 = videoMsgBean.md5;
        this.duration = videoMsgBean.duration;
        this.thumbUrl = videoMsgBean.thumbUrl;
        this.thumbPath = videoMsgBean.thumbPath;
        this.thumbWidth = videoMsgBean.thumbWidth;
        this.thumbHeight = videoMsgBean.thumbHeight;

    }

    @Override
    public void doReverse(@NonNull BaseMsgBean msgBean) {
        super.doReverse(msgBean);
        // The cast throws ClassCastException if a bean of another message type is passed, so
        // callers must hand in a VideoMsgBean or a subclass of it.
        VideoMsgBean videoMsgBean = (VideoMsgBean) msgBean;
        videoMsgBean.url = this.url;
        videoMsgBean.path = this.path;
        videoMsgBean.format = this.format;
        videoMsgBean.size = this.size;
        videoMsgBean.md5 = this.md5;
        videoMsgBean.duration = this.duration;
        videoMsgBean.thumbUrl = this.thumbUrl;
        videoMsgBean.thumbPath = this.thumbPath;
        videoMsgBean.thumbWidth = this.thumbWidth;
        videoMsgBean.thumbHeight = this.thumbHeight;
    }

    @Override
    public BaseMsgBean reverse() {
        VideoMsgBean videoMsgBean = new VideoMsgBean();
        this.doReverse(videoMsgBean);
        return videoMsgBean;
    }
}

/*
 * Video message with URL, path, format, size, checksum, duration and thumbnail details.
 */
package jd.jszt.chatmodel.bean;

/**
 * 视频消息
 */
public class VideoMsgBean extends BaseMsgBean {
    public String url;
    public String path;
    public String format;
    public long size;
    public String md5;
    public long duration;
    public String thumbUrl;
    public String thumbPath;
    public int thumbWidth;
    public int thumbHeight;
}

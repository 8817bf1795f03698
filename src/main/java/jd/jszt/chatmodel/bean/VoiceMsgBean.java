/*
 * Voice message with URL or URL set, path, duration, size, checksum, format, media state and
 * progress.
 */
package jd.jszt.chatmodel.bean;

import jd.jszt.chatmodel.define.VoiceUrls;

/**
 * 语音消息
 */
public class VoiceMsgBean extends BaseMsgBean {
    public String url;
    public VoiceUrls urls;
    public String path;
    public long duration;
    public long size;
    public String md5;
    public String format;
    public int mediaState;
    public int progress;
}

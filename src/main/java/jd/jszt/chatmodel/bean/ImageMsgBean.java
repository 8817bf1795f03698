/*
 * Image message, stickers included: image and thumbnail URLs, paths, sizes, display size and an
 * optional sticker.
 */
package jd.jszt.chatmodel.bean;

import jd.jszt.chatmodel.protocol.up.common.Sticker;

/**
 * 图片消息（含大表情）
 */
public class ImageMsgBean extends BaseMsgBean {
    public String imgUrl;
    public String imgPath;
    public long imgWidth;
    public long imgHeight;
    public long imgSize;
    public String thumbUrl;
    public String thumbPath;
    public int showWidth;
    public int showHeight;
    public int thumbSize;
    public String imgType;
    public Sticker sticker;
    /**
     * Transient, so deepCopy returns it as 0.
     */
    public transient int uploadProgress;
}

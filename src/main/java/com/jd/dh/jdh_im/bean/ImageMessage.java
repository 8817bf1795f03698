/*
 * Wraps an ImageMsgBean: image and thumbnail locations and sizes, display size, type, an optional
 * Sticker and upload progress. The constructor and doReverse copy the same set of fields, and the
 * sticker is converted through the Sticker wrapper each way.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;

public class ImageMessage extends BaseMessage {

    /**
     * 图片uri
     */
    public String imgUrl;

    /**
     * 图片路径
     */
    public String imgPath;

    /**
     * 图片宽度
     */
    public long imgWidth;

    /**
     * 图片高度
     */
    public long imgHeight;

    /**
     * 图片大小
     */
    public long imgSize;

    /**
     * 缩略图uri
     */
    public String thumbUrl;

    /**
     * 缩略图本地地址
     */
    public String thumbPath;

    /**
     * 显示图片宽度
     */
    public int showWidth;

    /**
     * 显示图片高度
     */
    public int showHeight;

    /**
     * 缩略图大小
     */
    public int thumbSize;

    /**
     * 图片类型
     */
    public String imgType;

    /**
     * 表情消息
     */
    public Sticker sticker;

    /**
     * Transient, so serialization such as BaseMessage.deepCopy drops it: a message at
     * uploadProgress 60 comes back from a round trip at 0. Direct conversion through the
     * constructor or doReverse still carries the value.
     */
    public transient int uploadProgress;

    public ImageMessage() { }

    public ImageMessage(@NonNull ImageMsgBean base) {
        super(base);
        imgUrl = base.imgUrl;
        imgPath = base.imgPath;
        imgWidth = base.imgWidth;
        imgHeight = base.imgHeight;
        imgSize = base.imgSize;
        thumbUrl = base.thumbUrl;
        thumbPath = base.thumbPath;
        showWidth = base.showWidth;
        showHeight = base.showHeight;
        thumbSize = base.thumbSize;
        imgType = base.imgType;
        // A null sticker on the bean leaves sticker null rather than creating an empty Sticker.
        if (base.sticker != null) {
            sticker = new Sticker(base.sticker);
        }
        uploadProgress = base.uploadProgress;
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean base) {
        super.doReverse(base);
        ImageMsgBean imageMsgBean = (ImageMsgBean) base;
        imageMsgBean.imgUrl = imgUrl;
        imageMsgBean.imgPath = imgPath;
        imageMsgBean.imgWidth = imgWidth;
        imageMsgBean.imgHeight = imgHeight;
        imageMsgBean.imgSize = imgSize;
        imageMsgBean.thumbUrl = thumbUrl;
        imageMsgBean.thumbPath = thumbPath;
        imageMsgBean.showWidth = showWidth;
        imageMsgBean.showHeight = showHeight;
        imageMsgBean.thumbSize = thumbSize;
        imageMsgBean.imgType = imgType;
        // Skipped when null, which avoids a NullPointerException and leaves the new bean's sticker
        // as its constructor set it.
        if (sticker != null) {
            imageMsgBean.sticker = sticker.createParams();
        }
        imageMsgBean.uploadProgress = uploadProgress;
    }

    @Override
    public BaseMsgBean reverse() {
        ImageMsgBean imageMsgBean = new ImageMsgBean();
        doReverse(imageMsgBean);
        return imageMsgBean;
    }
}

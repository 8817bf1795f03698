/*
 * Uploads an image message's picture from imgPath as an "image" task; isImage() is overridden so
 * the image upload address is used instead of the file address.
 */
package jd.jszt.chatmodel.business.send.upload;

import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;

/**
 * 上传图片
 */
public class ImageUploader extends BaseUploader<ImageMsgBean> {

    public ImageUploader(ImageMsgBean msgBean, SimpleUploadListener listener) {
        super(msgBean, listener);
    }

    @Override
    protected String type() {
        return "image";
    }

    @Override
    protected String path() {
        return mMsgBean.imgPath;
    }

    @Override
    protected boolean isImage() {
        return true;
    }
}

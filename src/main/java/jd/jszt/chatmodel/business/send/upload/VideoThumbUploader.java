/*
 * Uploads a video message's thumbnail from thumbPath as a "videoThumb" task to the image upload
 * address, because isImage() returns true; the video itself goes through VideoUploader.
 */
package jd.jszt.chatmodel.business.send.upload;

import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;

/**
 * 上传视频缩略图
 */
public class VideoThumbUploader extends BaseUploader<VideoMsgBean> {

    public VideoThumbUploader(VideoMsgBean msgBean, SimpleUploadListener listener) {
        super(msgBean, listener);
    }

    @Override
    protected String type() {
        return "videoThumb";
    }

    @Override
    protected String path() {
        return mMsgBean.thumbPath;
    }

    @Override
    protected boolean isImage() {
        return true;
    }
}

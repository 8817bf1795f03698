/*
 * Uploads a video message's file from path as a "video" task to the file upload address; the
 * thumbnail is a separate task in VideoThumbUploader.
 */
package jd.jszt.chatmodel.business.send.upload;

import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;

/**
 * 上传视频
 */
public class VideoUploader extends BaseUploader<VideoMsgBean> {

    public VideoUploader(VideoMsgBean msgBean, SimpleUploadListener listener) {
        super(msgBean, listener);
    }

    @Override
    protected String type() {
        return "video";
    }

    @Override
    protected String path() {
        return mMsgBean.path;
    }

}

/*
 * Uploads a voice message's recording from path as a "voice" task to the file upload address,
 * since isImage() keeps its default false.
 */
package jd.jszt.chatmodel.business.send.upload;

import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;

/**
 * 上传语音
 */
public class VoiceUploader extends BaseUploader<VoiceMsgBean> {

    public VoiceUploader(VoiceMsgBean msgBean, SimpleUploadListener listener) {
        super(msgBean, listener);
    }

    @Override
    protected String type() {
        return "voice";
    }

    @Override
    protected String path() {
        return mMsgBean.path;
    }

}

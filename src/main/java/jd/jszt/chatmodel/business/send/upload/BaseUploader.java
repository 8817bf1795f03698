/*
 * Base of the attachment uploaders: a subclass names the task type and the local path and says
 * whether the file is an image. upload() then hands UploadManager one task, keyed by the message
 * id, together with the listener given at construction.
 */
package jd.jszt.chatmodel.business.send.upload;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadManager;

/**
 * 消息附件的上传：类型名、上传地址和本地文件由子类给出
 */
public abstract class BaseUploader<T extends BaseMsgBean> {
    protected final T mMsgBean;
    private final SimpleUploadListener mListener;

    public BaseUploader(T msgBean, SimpleUploadListener listener) {
        mMsgBean = msgBean;
        mListener = listener;
    }

    protected abstract String type();

    protected abstract String path();

    protected boolean isImage() {
        return false;
    }

    public void upload() {
        // Image kinds use the image upload address and the rest use the file address; msgParam
        // must be set before this call.
        String url = isImage() ? JIMServiceCoreRegistry.getCoreNetConfig().getImageUploadUrl()
                : JIMServiceCoreRegistry.getCoreNetConfig().getFileUploadUrl();
        UploadManager.getInstance().addTask(type(), mMsgBean.msgParam.msgId, url, path(), mListener);
    }
}

/*
 * Uploads a file message's attachment from filePath as a "file" task to the file upload address,
 * since isImage() keeps its default false.
 */
package jd.jszt.chatmodel.business.send.upload;

import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;

/**
 * 上传文件
 */
public class FileUploader extends BaseUploader<FileMsgBean> {

    public FileUploader(FileMsgBean msgBean, SimpleUploadListener listener) {
        super(msgBean, listener);
    }

    @Override
    protected String type() {
        return "file";
    }

    @Override
    protected String path() {
        return mMsgBean.filePath;
    }

}

/*
 * Mirrors an attachment upload onto its message. Progress and completion go to the
 * IChatModelManager service, and a failure first marks the message state 5 in the database and
 * then tells the UI. The manager is looked up on every callback and skipped when absent, so
 * notifications are best effort, while the database update on failure always runs.
 */
package jd.jszt.chatmodel.business.send.upload;

import android.os.Bundle;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 上传进度和结果反映到消息：进度通知界面，失败时消息置为发送失败（5）
 */
public class MsgStateUploadListener extends SimpleUploadListener {
    private final BaseMsgBean mMsgBean;

    public MsgStateUploadListener(BaseMsgBean msgBean) {
        mMsgBean = msgBean;
    }

    @Override
    public void onProgress(Object requestId, long uploaded, long total, Bundle extra) {
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null && total > 0) {
            // Percent is uploaded*100/total in long math before the int cast, so 512 of 2048 bytes
            // gives 25; a total of 0 or less is skipped so nothing divides by zero.
            manager.onRefreshUploadProgress(mMsgBean.msgParam.sessionId, mMsgBean.msgParam.msgId, (int) (uploaded * 100 / total));
        }
    }

    @Override
    public void onComplete(Object requestId, String url, Bundle extra) {
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            // Completion reports the returned url with progress 100.
            manager.onRefreshMsgAttachmentState(mMsgBean.msgParam.sessionId, mMsgBean.msgParam.msgId, url, 100, 0);
        }
    }

    @Override
    public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
        // Stored first so the failed state is kept even when no manager is registered.
        ChatMsgDao.updateMsgState(mMsgBean.msgParam.msgId, 5);
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onRefreshMsgState(mMsgBean.msgParam.sessionId, mMsgBean.msgParam.msgId, mMsgBean.msgParam.mid, 5, null);
        }
    }
}

/*
 * Creates a new image message, or takes one to resend, and marks it as sending with its upload
 * started. It announces the message through the send callback, then hands its id and image paths
 * to the app's upload callback. New and resent messages share this single upload step, and no
 * upload result returns to this class.
 */
package com.jd.jdh_chat.im;

import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.JdhChatBaseDefine;
import com.jd.dh.jdh_im.bean.MessageParam;
import com.jd.jdh_chat.im.entry.JDHImageSendParam;
import com.jd.jdh_chat.im.listener.JDHImageSendCallback;
import com.jd.jdh_chat.im.listener.JDHImageUploadCallback;

import java.util.HashMap;

import jd.jszt.chatmodel.tools.CommonUtils;

/**
 * Image messages whose picture the app uploads itself: the message shows at once (sending), the
 * app's upload callback gets its msgId, and the app reports the upload's end to
 * JDHChatPageHelper.onImageMessageUploadSuccess / onImageMessageUploadFailed.
 */
public class JDHImageMessageSendHelper {
    private static final JDHImageMessageSendHelper INSTANCE = new JDHImageMessageSendHelper();

    public static JDHImageMessageSendHelper getInstance() {
        return INSTANCE;
    }

    public void sendNewImageMessage(JDHImageSendParam param, JDHImageUploadCallback uploadCallback,
                                    JDHImageSendCallback sendCallback) {
        ImageMessage message = new ImageMessage();
        message.msgParam = new MessageParam();
        // This id is what the upload callback receives, so it is the key for reporting the
        // upload's outcome.
        message.msgParam.msgId = CommonUtils.createMsgId();
        // Session and sender are read once, at creation, so the message keeps the session that was
        // current then.
        message.msgParam.sessionId = JDHIMManager.getInstance().getCurrentSessionId();
        message.msgParam.sender = JDHIMManager.getInstance().getCurrentLoginPin();
        message.msgParam.timestamp = System.currentTimeMillis();
        // The local paths are stored on the message so it can be displayed before any upload.
        message.imgPath = param.sourceImagePath;
        message.thumbPath = param.thumbImagePath;
        upload(message, param.sourceImagePath, param.thumbImagePath, param.fileExtra, param.thumbFileExtra,
                uploadCallback, sendCallback);
    }

    public void resendImageMessage(ImageMessage message, String sourceImagePath, String thumbImagePath,
                                   HashMap<String, String> fileExtra, HashMap<String, String> thumbFileExtra,
                                   JDHImageUploadCallback uploadCallback, JDHImageSendCallback sendCallback) {
        // A resent message keeps its id, session and timestamp; only its state is reset in upload.
        upload(message, sourceImagePath, thumbImagePath, fileExtra, thumbFileExtra, uploadCallback, sendCallback);
    }

    private void upload(ImageMessage message, String sourceImagePath, String thumbImagePath,
                        HashMap<String, String> fileExtra, HashMap<String, String> thumbFileExtra,
                        JDHImageUploadCallback uploadCallback, JDHImageSendCallback sendCallback) {
        // The state is set before onMessageCreated, so the callback always sees a sending message,
        // resends included.
        message.msgParam.state = JdhChatBaseDefine.MsgState.SENDING;
        message.msgParam.tState = JdhChatBaseDefine.TransferState.UPLOAD_START;
        if (sendCallback != null) {
            sendCallback.onMessageCreated(message);
        }
        // With no uploader, the message is still announced as created and then failed at once with
        // code -1, instead of staying in the sending state.
        if (uploadCallback == null) {
            if (sendCallback != null) {
                sendCallback.onMessageFail(message.msgParam.msgId, -1, "no image uploader");
            }
            return;
        }
        uploadCallback.onUploadImage(message.msgParam.msgId, sourceImagePath, thumbImagePath, fileExtra, thumbFileExtra);
    }
}

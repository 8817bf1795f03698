/*
 * Entry point the chat screen calls. initChat binds a ChatViewInput and an IChatModelListener,
 * optionally with an IChatListener. The other methods load, send, resend, revoke, translate,
 * download and delete messages. Sends return nothing and report through an IMsgSendResult. Each
 * media kind has a local-path overload and one that also takes a url.
 */
package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import java.util.HashMap;
import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.emoji.EmojiBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.PortalData;

/**
 * 聊天界面的模型入口
 */
public interface IChatViewModel {
    void initChat(ChatViewInput viewInput, IChatModelListener listener);
    void setChatViewInput(ChatViewInput chatViewInput);
    void initChat(ChatViewInput viewInput, IChatListener iChatListener, IChatModelListener listener);
    void loadMoreMsg(BaseMsgBean msgBean);
    /**
     * Both lifecycle exits take the current draft text.
     */
    void onChatStop(String draft);
    void onChatDestroy(String draft);
    void onChatResume();
    void reSendMsg(BaseMsgBean msgBean, IMsgSendResult callback);
    void translateText(BaseMsgBean baseMsgBean);
    void goMinUnReadAtMeMsg(long sequence);
    long getMinUnreadAtmeMid();
    void downloadAttachment(String sessionId, String msgId, String attachmentPath, IChatDownloadListener listener);
    void downloadFile(String sessionId, String msgId, String fileName, IChatDownloadListener listener);
    /**
     * Takes a beginId here, while IChatUtils.getSessionImages takes a sessionId.
     */
    ArrayList<BaseMsgBean> getSessionImages(String beginId);
    void delMsg(String msgId);
    void delMsg(ArrayList<String> msgIds);
    void delAllMsg();
    void delSessionMsg(String sessionId);
    /**
     * Takes an IDelCallback. IChatUtils keeps such callbacks by request id, and
     * TcpDownDelMessageResult reports success only for code 0.
     */
    void delRemoteMessage(String sessionId, String msgId, ArrayList<String> mids, IDelCallback delCallback);
    /**
     * Takes no callback; IChatModelListener declares onRevokeResult for the outcome.
     */
    void sendMsgRevoke(BaseMsgBean msgBean);
    void sendText(String text, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendText(String text, ArrayList<AtUser> atUsers, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendQuestion(String question, String answer, IMsgSendResult callback);
    /**
     * Unlike the other sends, it takes no chatInfo map.
     */
    void sendEmoji(String emoji, IMsgSendResult result);
    void sendImage(String path, boolean autoCompress, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendImage(String path, String url, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendBigEmoji(EmojiBean emoji, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendFile(String filePath, String fileName, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendFile(String filePath, String fileUrl, String fileName, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendVoice(String path, long duration, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendVoice(String path, String url, long duration, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendVideo(String path, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendVideo(String path, String url, HashMap<String, Object> chatInfo, IMsgSendResult callback);
    void sendCommonCard(long cardId, String referenceId, PortalData portalData, IMsgSendResult callback);
    void sendTempleCard(String name, String data, HashMap<String, Object> extend, IMsgSendResult callback);
}

/*
 * The operations one chat screen's data and protocol layer offers: setup with a ChatViewInput and
 * three listeners, local and older message loading, open work scheduled on a caller-supplied
 * executor, read-state pulls and their results, navigation to unread at-me messages, downloads,
 * session images and card data.
 */
package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.http.define.CardDetailResult;

/**
 * 一个聊天界面的数据和协议处理
 */
public interface IChatViewWapper {
    /**
     * All three listener kinds are supplied together with the view input in this single call.
     */
    void init(ChatViewInput input, IChatListener chatListener, IChatModelListener chatModelListener, IChatMsgReceiveListener receiveListener);
    void setChatViewInput(ChatViewInput input);
    RequestData initRequestData();
    void registMsgReceiver(String sessionId);
    void loadFirstLimitMsgFromLocal();
    void scheduleChatOpen(ExecutorService service);
    void scheduleAfterOpenByAuthed();
    void cardInfoResult(String msgId, CardDetailResult result);
    void loadMoreMsg(BaseMsgBean msg);
    void pullMsgReadState();
    /**
     * Takes the list of string ids that a read-state pull produced.
     */
    void pullReadStateResult(ArrayList<String> result);
    void onReceiveMsg(BaseMsgBean msgBean);
    void onDestory();
    void scheduleAtUnRead();
    void goMinUnReadAtMeMsg(long mid);
    long getMinUnreadAtmeMid();
    void downloadAttachment(String url, String downloadType, String msgId, IChatDownloadListener listener);
    void downloadFile(String fileUrl, String fileName, String fileSessionId, IChatDownloadListener listener);
    ArrayList<BaseMsgBean> getSessionImages(String sessionId);
    void getCardData(String cardId, String templateId,String venderId, String aid, long shopId, String posid);
}

/*
 * Processes one incoming chat packet end to end. It fills in a missing session id and lets
 * ChatStateUtils settle the packet's state and read state. It then converts and stores the packet,
 * and stops if conversion yields null, the msgId already exists, or the save fails. For a newly
 * stored message it acknowledges receipt, sends a read receipt when appropriate, builds the UI
 * bean and may request a translation, delivers the bean to the open chat and the registered
 * receive listener, and updates the shared recent-session cache. A private MsgResult carries the
 * services and the bean between these steps, so they must run in the order chatAction calls them.
 */
package jd.jszt.chatmodel.business;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.convert.packetconvertdb.ConvertPacketToDb;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.serviceprovider.ServiceLoader;

public class ChatDownBusiness {

    public static final String TAG = "ChatDownBusiness";

    /**
     * The session id is filled in before state scheduling because ChatStateUtils looks up the
     * chatting flag and the max read mid by sessionId.
     */
    public static void chatAction(final ConcurrentHashMap<String,Object> mRecentSessionCache, TcpChatMessageBase recevieMsg){
        if(TextUtils.isEmpty(recevieMsg.sessionId)){
            recevieMsg.sessionId = CommonUtils.getSessionId(MyInfo.myPin(),recevieMsg);
        }
        ChatStateUtils.scheduleChatDownState(recevieMsg);
        // A null result drops the packet entirely: nothing is acknowledged, shown or cached. A
        // repeated delivery of an already stored msgId therefore produces no second notification.
        DbChatMessage msgDB = saveChatMessage(recevieMsg);
        if(msgDB != null){
            //主动通知消息接收状态
            MsgResult msgResult = sendMsgReceive(msgDB,recevieMsg);
            //消息翻译
            messageTranslate(msgResult,msgDB);
            //发送ui
            sendMsgToUI(msgDB.sessionId,msgResult);
            //保存session最后一条msg
            putMsgToSessionMap(mRecentSessionCache,msgDB);
        }
    }

    private static DbChatMessage saveChatMessage(TcpChatMessageBase recevieMsg){
        ConvertPacketToDb convertPacketToDb = new ConvertPacketToDb();
        DbChatMessage msgDB = convertPacketToDb.convertPacketToDb(recevieMsg);
        LogProxy.d("Chung","chatAction: msg = " + (msgDB == null ? null : msgDB.msg));
        // Deduplication by msgId: an existing row returns null before any write is attempted.
        if (msgDB == null || ChatMsgDao.existMsg(msgDB.msgId)) {
            return null;
        }else{
            try {
                // A save that returns false and a save that throws both end in null; the exception
                // is only logged, not rethrown.
                if(ChatMsgDao.saveChatMsg(msgDB)){
                    return msgDB;
                }
            }catch (Exception e){
                LogProxy.e(TAG,"chatAction exception ->",e);
            }
        }
        return null;
    }

    private  static MsgResult sendMsgReceive(DbChatMessage msgDB,TcpChatMessageBase recevieMsg){
        MsgResult msgResult = new MsgResult();
        // The pull flag is set on the in-memory row after it was saved, so that messageTranslate
        // can branch on it later.
        msgDB.pull = recevieMsg.pull;
        IProtocolSend sendService = ServiceLoader.get(IProtocolSend.class);
        // The receipt acknowledgement goes out for every newly stored message, whether or not its
        // session is open.
        sendService.sendMsgReceive(msgDB.sender, msgDB.senderApp, msgDB.gid, msgDB.mid);
        msgResult.protocolSendServer = sendService;
        IChatModelManager receiverService = ServiceLoader.get(IChatModelManager.class);
        msgResult.receiverServer = receiverService;
        if (receiverService.isChatting(msgDB.sessionId)) {
            msgResult.isChatting = true;
            //正在聊天，发送已读回执
            if (!(TextUtils.equals(msgDB.sender, MyInfo.owner()) && TextUtils.equals(msgDB.senderApp, MyInfo.appId()))
                    && msgDB.state == 7) {
                sendService.sendMsgRead(msgDB.sender, msgDB.senderApp, msgDB.gid, msgDB.mid, msgDB.sessionId, msgDB.msgId);
            }
        }
        return msgResult;
    }

    /**
     * Requires messageTranslate to have set baseMsgBean first. The open chat gets the bean only
     * while chatting, but the registry listener gets every stored message when one is registered.
     */
    private static void sendMsgToUI(String sessionId,MsgResult msgResult){
        if(msgResult.isChatting){
            msgResult.receiverServer.sendReceiveMsgToUI(sessionId,msgResult.baseMsgBean);
        }
        //发送通知
        if(JIMServiceBusinessRegistry.getMsgReceive() != null){
            JIMServiceBusinessRegistry.getMsgReceive().onReceiveMsg(msgResult.baseMsgBean);
        }
    }

    /**
     * Keeps the highest-mid message per session. For example, with cached mid 10, an incoming mid
     * 12 replaces it, while mid 8 is ignored. A non-null cached value of another type is never
     * overwritten.
     */
    private static void putMsgToSessionMap(final ConcurrentHashMap<String,Object> mRecentSessionCache,DbChatMessage msgDB){
        Object object = mRecentSessionCache.get(msgDB.sessionId);
        if(object != null && object instanceof DbChatMessage){
            DbChatMessage lastMsg = (DbChatMessage) object;
            if(lastMsg.mid < msgDB.mid){
                mRecentSessionCache.put(msgDB.sessionId,msgDB);
            }
        }else if(object == null){
            mRecentSessionCache.put(msgDB.sessionId,msgDB);
        }
    }

    /**
     * Always builds the UI bean, even for non-text messages. For text messages it picks
     * translateState and uiTranslateState. With auto-translate on and a non-empty orgLanguage that
     * differs from the device language, a live message gets 2/2 and a one-item translate request.
     * A pulled message in state 6 is treated the same way. A pulled message in any other state
     * gets 0/3 with no request.
     */
    private static void messageTranslate(MsgResult msgResult,DbChatMessage msgDB){
        BaseMsgBean baseMsgBean = msgResult.baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(msgDB);
        if (CommonUtils.isTextMsg(msgDB.msgType)) {
            IConfig commonConfig = ServiceLoader.get(IConfig.class);
            // The cast assumes that a msgType passing isTextMsg always converts to a TextMsgBean.
            TextMsgBean textMsgBean = (TextMsgBean) baseMsgBean;
            if (commonConfig.isCanAutoTranslate()) {
                if (!TextUtils.equals(commonConfig.getLanguage(), ((TextMsgBean) baseMsgBean).orgLanguage)) {
                    if (TextUtils.isEmpty(textMsgBean.orgLanguage)) {
                        textMsgBean.translateState = 0;
                        textMsgBean.uiTranslateState = 0;
                    } else {
                        if (msgDB.pull) {
                            if (msgDB.state == 6) {
                                textMsgBean.translateState = 2;
                                textMsgBean.uiTranslateState = 2;
                                ArrayList<TextMsgBean> translateList = new ArrayList<TextMsgBean>();
                                translateList.add(textMsgBean);
                                msgResult.protocolSendServer.sendChatTranslate(textMsgBean.orgLanguage, commonConfig.getLanguage(), translateList);
                            } else {
                                textMsgBean.translateState = 0;
                                textMsgBean.uiTranslateState = 3;
                            }
                        } else {
                            textMsgBean.translateState = 2;
                            textMsgBean.uiTranslateState = 2;
                            ArrayList<TextMsgBean> translateList = new ArrayList<TextMsgBean>();
                            translateList.add(textMsgBean);
                            msgResult.protocolSendServer.sendChatTranslate(textMsgBean.orgLanguage, commonConfig.getLanguage(), translateList);
                        }
                    }
                } else {
                    textMsgBean.translateState = 0;
                    textMsgBean.uiTranslateState = 0;
                }
            } else {
                // With auto-translate off, only uiTranslateState is reset; translateState keeps
                // whatever the converter set.
                textMsgBean.uiTranslateState = 0;
            }
        }
    }

    /**
     * Per-message hand-off created in sendMsgReceive, with baseMsgBean filled in later by
     * messageTranslate.
     */
    private static class MsgResult implements Serializable{

         public BaseMsgBean baseMsgBean;

        public IChatModelManager receiverServer;

        public IProtocolSend protocolSendServer;

         public boolean isChatting;

    }
}

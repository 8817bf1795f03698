/*
 * Builds upstream protocol packets and hands each one to ChatModelManager.sendPacket. Most methods
 * stamp a fresh id from CommonUtils.createMsgId and the current aid, owner and appId from MyInfo.
 * sendCheckRead instead takes these identity values from its arguments. sendReLogin sends no
 * packet itself: it re-logs in through ServiceManager and reinitializes the database. The methods
 * that return a String return the id of the packet they sent, or null when they send nothing.
 */
package jd.jszt.chatmodel.business;

import android.text.TextUtils;

import com.jd.dh.common.GradleConfig;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.protocol.up.TcpUpChatRevoke;
import jd.jszt.chatmodel.protocol.up.TcpUpChatTranslate;
import jd.jszt.chatmodel.protocol.up.TcpUpCheckRead;
import jd.jszt.chatmodel.protocol.up.TcpUpDelMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpPull;
import jd.jszt.chatmodel.protocol.up.TcpUpPullMsgRead;
import jd.jszt.chatmodel.protocol.up.TcpUpRead;
import jd.jszt.chatmodel.protocol.up.TcpUpReceived;
import jd.jszt.chatmodel.protocol.up.TcpUpSlaMsgReceiveAck;
import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.TelephoneUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.utils.AESUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;
import jd.jszt.serviceprovider.ServiceLoader;

public class ProtocolSendImpl implements IProtocolSend {

    private final String TAG = "ProtocolSendImpl";

    @Override
    public String sendMsgReceive(String sender, String app, String gid, long mid) {
        // The body list always holds exactly one entry, and gid is passed both in the body and in
        // the packet header.
        ArrayList<TcpUpReceived.Body> bList = new ArrayList<TcpUpReceived.Body>();
        TcpUpReceived.Body body = new TcpUpReceived.Body();
        body.sender = sender;
        body.app = app;
        body.gid = gid;
        body.mid = mid;
        bList.add(body);
        BaseMessage msg = new TcpUpReceived(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), gid, bList);
        ChatModelManager.getInstance().sendPacket(msg);
        return msg.id;
    }

    @Override
    public String sendMsgRead(String sender, String app, String gid, long mid, String sessionId, String msgId) {
        ArrayList<TcpUpRead.Body> bList = new ArrayList<TcpUpRead.Body>();
        TcpUpRead.Body body = new TcpUpRead.Body();
        body.sender = sender;
        body.app = app;
        body.gid = gid;
        body.mid = mid;
        body.sesssionId = sessionId;
        body.msgId = msgId;
        bList.add(body);

        BaseMessage msg = new TcpUpRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), gid, bList);
        ChatModelManager.getInstance().sendPacket(msg);
        return msg.id;
    }

    @Override
    public String sendMsgPull(String from, String sessionId, long startMid, ArrayList<Long> clientMids, int counts) {
        TcpUpPull.Body body = new TcpUpPull.Body();
        // sessionGroup is fixed at 1 here, as it is in sendCheckRead.
        body.sessionGroup = 1;
        body.sessionId = sessionId;
        body.startMid = startMid;
        body.count = counts;
        body.clientMids = clientMids;
        TcpUpPull pull = new TcpUpPull(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), from, body);
        ChatModelManager.getInstance().sendPacket(pull);
        return pull.id;
    }

    @Override
    public String sendMsgReadPull(ArrayList<String> ids) {
        TcpUpPullMsgRead.Body body = new TcpUpPullMsgRead.Body();
        body.ids = ids;
        // This packet carries null where most other packets pass a gid or a target.
        TcpUpPullMsgRead msg = new TcpUpPullMsgRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), null, body);
        ChatModelManager.getInstance().sendPacket(msg);
        return msg.id;
    }

    @Override
    public void sendRevokeMsg(BaseMsgBean baseMsgBean, ChatViewInput input) {
        TcpUpChatRevoke.Body body = new TcpUpChatRevoke.Body();
        body.sessionId = baseMsgBean.msgParam.sessionId;
        body.sessionType = input.sessionType;
        // ProtocolSendSub fills the remaining body fields from the bean. mid and uuid are assigned
        // after that call, so these lines decide their final values.
        ProtocolSendSub.revokeBody(baseMsgBean,body);

        body.mid = baseMsgBean.msgParam.mid;
        body.uuid = baseMsgBean.msgParam.msgId;
        // The device code is derived from the application context together with the owner and
        // appId.
        body.deviceCode = TelephoneUtils.getDeviceId(BaseCoreApplication.getApplication(), MyInfo.owner(), MyInfo.appId());
        TcpUpChatRevoke revoke = new TcpUpChatRevoke(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), baseMsgBean.msgParam.receiver, baseMsgBean.msgParam.receiverApp, input.gid, baseMsgBean.msgParam.mid, body);
        ChatModelManager.getInstance().sendPacket(revoke);
    }

    @Override
    public void sendReLogin(String pin, String app) {
        try {
            // Both pin and app must be non-empty; otherwise the call is only logged. Any exception
            // from encryption, re-login or database init is caught and logged, not rethrown.
            if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(app)) {
                String token = AESUtils.encrypt(pin, GradleConfig.AES_KEY);
                ServiceManager.getInstance().reLoginAar(pin, app, token);
                //重新初始化数据库
                IChatUtils tool = ServiceLoader.get(IChatUtils.class);
                if (tool != null) {
                    tool.initDb(pin);
                }
            } else {
                LogProxy.e(TAG, "sendReLogin pin or appId is Null");
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "sendReLogin exception ->", e);
        }
    }

    @Override
    public void sendChatTranslate(String source, String target, ArrayList<TextMsgBean> translateBeans) {
        TcpUpChatTranslate.Body body = new TcpUpChatTranslate.Body();
        body.source = source;
        body.target = target;
        body.msgs = new ArrayList<TcpUpChatTranslate.TranslateMsg>();
        TcpUpChatTranslate.TranslateMsg translateMsg;
        // Each message is carried as its msgId plus its content. All messages share one source and
        // target language pair.
        for (TextMsgBean baseMsgBean : translateBeans) {
            translateMsg = new TcpUpChatTranslate.TranslateMsg();
            translateMsg.id = baseMsgBean.msgParam.msgId;
            translateMsg.content = baseMsgBean.content;
            body.msgs.add(translateMsg);
        }
        TcpUpChatTranslate msg = new TcpUpChatTranslate(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), null, body);
        ChatModelManager.getInstance().sendPacket(msg);
    }

    @Override
    public void sendCheckRead(String aid, String userId, String gId, String appId, String pin, String app, String venderId,String sessionId) {
        TcpUpCheckRead.Body body = new TcpUpCheckRead.Body();
        body.sessionGroup = 1;
        body.sessionId = sessionId;
        // A non-empty pin sends a uid made of pin and app, and venderId is ignored. An empty pin
        // sends venderId only. The sessionId is also echoed as ext.
        if(!TextUtils.isEmpty(pin)){
            body.uid = new TcpUpCheckRead.Body.Uid();
            body.uid.pin = pin;
            body.uid.app = app;
        }else{
            body.venderId = venderId;
        }
        body.ext = sessionId;
        TcpUpCheckRead msg = new TcpUpCheckRead(aid,userId,gId,appId,body);
        ChatModelManager.getInstance().sendPacket(msg);
    }

    @Override
    public String delRemoteMessage(String targetId, String vender, ArrayList<String> deleteIds) {
        // Returns null without sending when targetId or deleteIds is empty, or when none of the
        // ids exist locally. Ids with no local row are skipped, so only the rows that are found
        // get deleted remotely.
        if (TextUtils.isEmpty(targetId) || deleteIds == null || deleteIds.isEmpty()){
            return null;
        }

        ArrayList<DbChatMessage> dbMessages = ChatMsgDao.getMsgByMsgIds(deleteIds);

        if (dbMessages == null || dbMessages.isEmpty()) {
            return null;
        }

        List<TcpUpDelMessage.DeleteSingleMsgBody> msgBodies = new ArrayList<TcpUpDelMessage.DeleteSingleMsgBody>();
        String group = null;
        for (DbChatMessage db : dbMessages){
            msgBodies.add(new TcpUpDelMessage.DeleteSingleMsgBody(db.msgId, db.timestamp,null,db.mid));
            // group ends up as the venderId of the last row in list order. If rows from two
            // venders are present, the last one wins.
            group = db.venderId;
        }

        TcpUpDelMessage.Body body = new TcpUpDelMessage.Body(1L, targetId, msgBodies, group);
        TcpUpDelMessage msg = new TcpUpDelMessage(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), vender, body);
        ChatModelManager.getInstance().sendPacket(msg);

        return msg.id;
    }

    @Override
    public void sendSlaMsgReceiveAck(TcpUpSlaMsgReceiveAck.Body body) {
        // A null body sends nothing.
        if (body == null){
            return;
        }
        TcpUpSlaMsgReceiveAck tcpUpSlaMsgReceiveAck = new TcpUpSlaMsgReceiveAck(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), body);
        ChatModelManager.getInstance().sendPacket(tcpUpSlaMsgReceiveAck);
    }

    @Override
    public void sendSyncMsg(TcpUpSyncMsg.Body body) {
        TcpUpSyncMsg syncMsg = new TcpUpSyncMsg(CommonUtils.createMsgId(),MyInfo.aid(), MyInfo.owner(), MyInfo.appId(),body);
        ChatModelManager.getInstance().sendPacket(syncMsg);
    }

}

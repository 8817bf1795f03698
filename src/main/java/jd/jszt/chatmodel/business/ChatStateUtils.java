/*
 * Sets a received packet's state and readState before it is stored. A packet with revokeFlag 1 or
 * state 2 is forced to state 2 and returns at once, leaving readState untouched. Otherwise the
 * state starts from the body's state. readState can be nonzero only when read receipts are enabled
 * and the sender is this user. The state is then overwritten: 4 for own messages, 7 for "sys"
 * bodies, and 7 or 6 for the rest.
 */
package jd.jszt.chatmodel.business;

import android.text.TextUtils;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

public class ChatStateUtils {

    public static void scheduleChatDownState(TcpChatMessageBase msg){
        //预处理消息状态
        if(1 == msg.revokeFlag || msg.state == 2){
            msg.state = 2;
            return;
        }
        String sender = CommonUtils.formatMyPin(msg.from.pin,msg.from.app);
        TcpChatMessageBase.Body body = (TcpChatMessageBase.Body) msg.body;
        // These four lookups run for every non-revoked packet and depend on sessionId already
        // being set.
        boolean isChatting = ServiceLoader.get(IChatModelManager.class).isChatting(msg.sessionId);
        boolean canNotify = ServiceLoader.get(IConfig.class).canNotify();
        boolean isReadOpen = JIMServiceCoreRegistry.getCoreNetConfig().isReadOpen();
        long readMid = ServiceLoader.get(IRecentModel.class).getMaxReadMid(msg.sessionId);
        msg.state = ((TcpChatMessageBase.Body)msg.body).state;
        if(isReadOpen) {
            if (TextUtils.equals(sender, MyInfo.myPin())) {
                if (ChatBaseDefine.isMyMsgRead(msg.state)) {
                    msg.readState = 2;
                } else if (ChatBaseDefine.isMyMsgUnRead(msg.state) || msg.state == 0 || 6 == msg.state) {
                    msg.readState = 1;
                } else {
                    msg.readState = 0;
                }
            } else {
                msg.readState = 0;
            }
        }else{
            msg.readState = 0;
        }
        if(TextUtils.equals(sender, MyInfo.myPin())){
            msg.state = 4;
        }else{
            if(TextUtils.equals("sys",body.type)){
                msg.state = 7;
            }else{
                // For example, with readMid 100, a message of mid 99 becomes 7. Mid 100 is not
                // below readMid, so it becomes 7 only if the session is open with notifications
                // off or the body state counts as read; otherwise it becomes 6.
                if((isChatting && !canNotify) || msg.mid < readMid  || ChatBaseDefine.isMsgRead(msg.state)){
                    msg.state = 7;
                }else{
                    msg.state = 6;
                }
            }
        }
    }
}

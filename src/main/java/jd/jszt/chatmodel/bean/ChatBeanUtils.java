/*
 * Builds the shared parameters for an outgoing message and fills the base fields of a bean from
 * the chat input.
 */
package jd.jszt.chatmodel.bean;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 组装待发消息的公共参数：新 msgId、我为发送者、状态 3（发送中）、服务器时间
 */
public class ChatBeanUtils {

    public static MsgParamBean setMsgParam(String sessionId, int sessionType, String to, String toApp, boolean saveDb, int msgType) {
        MsgParamBean param = new MsgParamBean();
        param.sessionId = sessionId;
        param.msgId = CommonUtils.createMsgId();
        param.sender = MyInfo.owner();
        param.senderApp = MyInfo.appId();
        param.receiver = to;
        param.receiverApp = toApp;
        param.msgType = msgType;
        param.saveDb = saveDb;
        param.state = 3;
        // 1 only when a core config exists and isReadOpen is true; otherwise 0.
        param.readState = JIMServiceCoreRegistry.getCoreNetConfig() != null
                && JIMServiceCoreRegistry.getCoreNetConfig().isReadOpen() ? 1 : 0;
        IConfig config = ServiceLoader.get(IConfig.class);
        // Falls back to device time when no IConfig is registered; sentTimestamp starts equal to
        // timestamp.
        param.timestamp = config != null ? config.getServerTime() : System.currentTimeMillis();
        param.sentTimestamp = param.timestamp;
        return param;
    }

    public static void setBaseParam(BaseMsgBean bean, ChatViewInput input, RequestData requestData, boolean saveDb, int msgType) {
        // Replaces any msgParam already on the bean; chatInfo is the input's own map, assigned
        // rather than copied.
        bean.msgParam = setMsgParam(input.sessionId, input.sessionType, input.to, input.toApp, saveDb, msgType);
        bean.msgParam.gid = input.gid;
        bean.requestData = requestData;
        bean.chatInfo = input.chatInfo;
    }
}

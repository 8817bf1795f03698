/*
 * Builds one heartbeat message for the signed-in account, each with a freshly generated message
 * id.
 */
package jd.jszt.im.impl;

import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcore.core.tcp.core.IHeartbeatFactory;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tcp.protocol.up.TcpUpHeartbeat;

/**
 * 当前账号的心跳包；没有账号时不发
 */
public class HeartbeatFactoryImpl implements IHeartbeatFactory {

    @Override
    public BaseMessage create() {
        UserInfo user = MyAccount.getUserInfo();
        if (user == null) {
            // Null tells the caller there is nothing to send while no account is set.
            return null;
        }
        return new TcpUpHeartbeat(CommonUtils.createMsgId(), user.aid, user.pin, user.appId);
    }
}

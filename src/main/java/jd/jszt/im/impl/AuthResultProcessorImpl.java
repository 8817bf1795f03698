/*
 * Judges an auth reply: a body that is not a TcpDownAuthResult.Body fails at once; otherwise the
 * server time is updated from the packet, and success requires code 0 plus a non-empty aid on the
 * packet.
 */
package jd.jszt.im.impl;

import jd.jszt.jimcore.core.auth.IAuthResultProcessor;
import jd.jszt.jimcore.core.ipc_global.ServerTime;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tcp.protocol.down.TcpDownAuthResult;

/**
 * auth_result 的 code 为 0 且带 aid 时认证成功；同时校准服务器时间
 */
public class AuthResultProcessorImpl implements IAuthResultProcessor {

    @Override
    public boolean process(UserInfo userInfo, BaseMessage result) {
        if (!(result.body instanceof TcpDownAuthResult.Body)) {
            return false;
        }
        // The time is updated even when the code then reports failure.
        ServerTime.update(result.timestamp);
        return ((TcpDownAuthResult.Body) result.body).code == 0 && result.aid != null && !result.aid.isEmpty();
    }
}

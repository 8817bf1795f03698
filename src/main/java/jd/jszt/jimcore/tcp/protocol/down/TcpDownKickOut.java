package jd.jszt.jimcore.tcp.protocol.down;

import android.os.Message;

import jd.jszt.jimcore.core.tcp.TcpConstant;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 被踢下线（协议 "kick_out"）：交给服务按被踢处理
 */
public class TcpDownKickOut extends BaseMessage {
    public static final String TYPE = "kick_out";

    @Override
    public void doProcess() {
        if (coreContext == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = TcpConstant.HANDLER_KICK_OUT;
        msg.obj = body instanceof Body ? ((Body) body).msg : null;
        coreContext.sendHandlerMessage(msg);
    }

    public static class Body extends BaseBody {
        public String msg;
    }
}

/*
 * Constants shared by the connection service and the listeners of its local broadcasts, including
 * command and handler what codes.
 */
package jd.jszt.jimcore.core.tcp;

/**
 * 长连接服务的广播和命令
 */
public class TcpConstant {
    /** 服务状态广播的 action（LocalBroadcastManager） */
    public static final String BROADCAST_SERVICE_COMMAND = "jd.jszt.jimcore.BROADCAST_SERVICE_COMMAND";
    public static final int SERVICE_COMMAND_DISCONNECT = 1000009;
    /** 服务 handler：被踢下线，obj 为原因 */
    public static final int HANDLER_KICK_OUT = 1000110;
}

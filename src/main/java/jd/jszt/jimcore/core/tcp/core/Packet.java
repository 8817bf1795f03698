/*
 * Protocol header fields that travel with each packet, plus transient bookkeeping that the send,
 * resend and timeout queues set locally and that is never serialized.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.io.Serializable;

/**
 * 协议包头：id、type、aid，以及本地的发送状态
 */
public class Packet implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String aid;

    /** 0 未发送，1 已交给连接 */
    public transient int sendState;
    /**
     * Raised by each UtilsResendPacket.resend; once it reaches three, add refuses the packet.
     */
    public transient int resendTime;
    public transient String timeoutMapKey;
    public transient long timeoutTimestamp;
    /** 收到该包的服务，供下行包处理时回到服务 */
    public transient ICoreContext coreContext;
}

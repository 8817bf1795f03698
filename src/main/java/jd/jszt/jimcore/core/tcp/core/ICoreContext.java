/*
 * Calls the connection layer makes back into its owning service: run work on its executor, send
 * packets, post handler messages now or later, and create collectors that wait for matching
 * replies.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 连接层回到服务的入口
 */
public interface ICoreContext {
    void executeTask(Runnable runnable);

    boolean send(BaseMessage packet);

    boolean sendPacket(BaseMessage packet);

    void sendHandlerMessage(Message msg);

    void sendHandlerMessage(int what);

    void sendHandlerMessage(Message msg, long delayMillis);

    PacketCollector createPacketCollector(IPacketFilter filter);
}

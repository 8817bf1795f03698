/*
 * Chooses packets for a PacketCollector; true keeps the packet.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 收包过滤
 */
public interface IPacketFilter {
    boolean accept(BaseMessage packet);
}

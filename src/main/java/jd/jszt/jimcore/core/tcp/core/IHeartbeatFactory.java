/*
 * Supplies each heartbeat; startKeepAlive calls create once per interval and skips null.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 心跳包
 */
public interface IHeartbeatFactory {
    BaseMessage create();
}

/*
 * Decides from the received reply whether authentication for the given user succeeded.
 */
package jd.jszt.jimcore.core.auth;

import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 判断认证回包是否成功
 */
public interface IAuthResultProcessor {
    boolean process(UserInfo userInfo, BaseMessage result);
}

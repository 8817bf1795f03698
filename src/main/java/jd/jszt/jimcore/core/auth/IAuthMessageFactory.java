/*
 * Builds the authentication request from pin, aid, token and cr, and supplies the filter that
 * picks out its reply.
 */
package jd.jszt.jimcore.core.auth;

import jd.jszt.jimcore.core.tcp.core.IPacketFilter;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 认证包及其回包过滤器
 */
public interface IAuthMessageFactory {
    BaseMessage create(String pin, String aid, String token, String cr);

    IPacketFilter filter();
}

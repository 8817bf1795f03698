/*
 * Builds the TCP auth packet and a filter that recognises its reply. create fills the body from
 * the registered CoreNetConfig and records the new packet id. The filter accepts only an
 * auth-result packet that carries that latest id, so a reply to an earlier auth attempt is
 * rejected.
 */
package jd.jszt.im.impl;

import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcore.core.auth.IAuthMessageFactory;
import jd.jszt.jimcore.core.tcp.core.IPacketFilter;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tcp.protocol.down.TcpDownAuthResult;
import jd.jszt.jimcore.tcp.protocol.up.TcpUpAuth;

/**
 * 认证包：pin、token、接入 appID 和客户端类型；回包为同一 id 的 auth_result
 */
public class AuthMessageFactoryImpl implements IAuthMessageFactory {
    /**
     * Shared by create and the filter; volatile since they may run on different threads, and only
     * the most recent id is matched.
     */
    private volatile String mLastId;

    @Override
    public BaseMessage create(String pin, String aid, String token, String cr) {
        // The core config must already be registered, because it is used without a null check.
        CoreNetConfig config = JIMServiceCoreRegistry.getCoreNetConfig();
        UserInfo user = MyAccount.getUserInfo();
        TcpUpAuth.Body body = new TcpUpAuth.Body();
        body.token = token;
        body.cr = cr;
        body.dwAppID = config.getDwAppID();
        body.clientType = config.getAuthBodyClientType();
        body.dvc = config.getDvc();
        String id = CommonUtils.createMsgId();
        mLastId = id;
        // appId comes from the current account and is null when no user info is set.
        return new TcpUpAuth(id, aid, pin, user == null ? null : user.appId, body);
    }

    @Override
    public IPacketFilter filter() {
        return new IPacketFilter() {
            @Override
            public boolean accept(BaseMessage packet) {
                // Read once into a local so the null check and the comparison see the same id.
                String id = mLastId;
                return TcpDownAuthResult.TYPE.equals(packet.type) && id != null && id.equals(packet.id);
            }
        };
    }
}

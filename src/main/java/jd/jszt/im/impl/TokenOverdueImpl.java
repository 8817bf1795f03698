/*
 * Forwards a login-token expiry to the chat model service and does nothing when no such service is
 * registered.
 */
package jd.jszt.im.impl;

import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcore.core.tcp.core.ITokenOverdueCallback;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 登录 token 过期告知打开的会话
 */
public class TokenOverdueImpl implements ITokenOverdueCallback {

    @Override
    public void overdue() {
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onA2Overdue();
        }
    }
}

/*
 * Reacts to logout and kick-out from the TCP layer by clearing the shared current-account field; a
 * kick-out is also passed on to the chat model service when one is registered.
 */
package jd.jszt.im.impl;

import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcore.core.tcp.core.IOutCallback;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 登出、被踢后清掉当前账号；被踢告知打开的会话
 */
public class OutCallbackImpl implements IOutCallback {

    @Override
    public void logout(boolean deleteDb) {
        MyAccount.sUserInfo = null;
    }

    @Override
    public void kickOut(String pin, String app) {
        MyAccount.sUserInfo = null;
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onKickOut(pin, app);
        }
    }
}

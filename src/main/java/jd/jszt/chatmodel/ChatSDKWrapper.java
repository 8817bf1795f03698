/*
 * Static entry points for login, disconnect, logout and per-user database setup, each delegating
 * to CoreServiceManager or DatabaseInit.
 */
package jd.jszt.chatmodel;

import android.content.Context;

import jd.jszt.chatmodel.service.ILogoutListener;
import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.DatabaseInit;
import jd.jszt.jimcore.core.utils.AESUtils;
import jd.jszt.jimcore.tcp.serviceManager.CoreServiceManager;

/**
 * 聊天 SDK 的登录、断开、登出和用户库
 */
public class ChatSDKWrapper {
    private static final String TAG = "ChatSDKWrapper";

    /**
     * 以 pin 登录；口令为 pin 用认证密钥加密的签名（与会话恢复、重登一致）。
     * 密钥不可用时不发起登录，直接回调失败。
     */
    public static void login(String pin, String appId) {
        String signature;
        try {
            // Any exception from reading the key or encrypting, including a missing core config,
            // stops the login here.
            signature = AESUtils.encrypt(pin, JIMServiceCoreRegistry.getCoreNetConfig().getAuthKey());
        } catch (Exception e) {
            LogProxy.e(TAG, "login: no usable auth key", e);
            ILoginCallBack callBack = ChatModelManager.getInstance().getLoginCallBack();
            if (callBack != null) {
                // The callback registered on ChatModelManager gets code -1 and the exception text;
                // with none registered, the failure is only logged.
                callBack.onLoginFailed(-1, e.toString());
            }
            return;
        }
        CoreServiceManager.getInstance().loginAar(pin, appId, signature);
    }

    public static void disconnect() {
        CoreServiceManager.getInstance().disconnect();
    }

    public static void logout(boolean deleteDb, ILogoutListener listener) {
        // logoutSuccess is called as soon as logout returns, without checking any result.
        CoreServiceManager.getInstance().logout(deleteDb);
        if (listener != null) {
            listener.logoutSuccess();
        }
    }

    public static void initDb(Context context, String pin) {
        DatabaseInit.init(context, pin);
    }
}

/*
 * Connection-service subclass wiring login outcomes into the IM layer. On authentication success
 * it first initialises the database for the user's pin, then tells the configured login callback
 * and the IChatModelManager found through ServiceLoader. Auth and token failures both clear
 * MyAccount.sUserInfo and report to the login callback with codes 7 and 6. Cancel and logout clear
 * the account too, kick-out messages are handed to the base class's scheduleKickOut, and most
 * other lifecycle hooks only log or do nothing.
 */
package jd.jszt.cservice;

import android.content.Intent;
import android.os.Message;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.DatabaseInit;
import jd.jszt.jimcore.core.tcp.TcpConstant;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 应用的长连接服务：登录结果交给登录回调和聊天模型，被踢、登出时清掉当前账号
 */
public class JIMCoreService extends NotificationService {
    private static final String TAG = "JIMCoreService";

    @Override
    protected void onServiceCreate() {
        LogProxy.d(TAG, "onServiceCreate");
    }

    @Override
    public void onServiceDestroy() {
        LogProxy.d(TAG, "onServiceDestroy");
    }

    @Override
    public void onPerformCommand(Intent intent, int command) {
        // Commands reaching this service are only logged, never acted on.
        LogProxy.d(TAG, "onPerformCommand: unknown command " + command);
    }

    @Override
    protected void onStartConnect() {
    }

    @Override
    protected void onCancelLogin(Intent intent) {
        MyAccount.sUserInfo = null;
    }

    @Override
    protected void onLogout() {
        MyAccount.sUserInfo = null;
    }

    @Override
    protected void onStopSelf() {
    }

    @Override
    protected void onTaskRemoved() {
    }

    @Override
    protected boolean onAutoLogin() {
        // Always answers yes to the base service's auto-login query.
        return true;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Only the kick-out message is handled here; every other what value is ignored.
        if (msg.what == TcpConstant.HANDLER_KICK_OUT) {
            scheduleKickOut(msg);
        }
    }

    @Override
    public boolean sendPacket(BaseMessage packet) {
        // Outgoing packets go through the base class send and its boolean result is returned as
        // is.
        return send(packet);
    }

    @Override
    protected void onConnectSuccess(Message msg) {
    }

    @Override
    protected void onConnectFailed(Message msg) {
    }

    @Override
    protected void onConnectError(Message msg) {
    }

    @Override
    protected void onAuthSuccess(UserInfo userInfo) {
        // The database is initialised for the authenticated pin before any listener hears of the
        // login, so listeners that touch chat data run against that user's database.
        DatabaseInit.init(this, userInfo.pin);
        // The login callback and the ServiceLoader-provided manager are both optional; each is
        // skipped when absent.
        ILoginCallBack callBack = ChatModelManager.getInstance().getLoginCallBack();
        if (callBack != null) {
            callBack.onLoginSuccess(userInfo.pin, userInfo.appId, userInfo.aid);
        }
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onAuthSuccess();
        }
    }

    @Override
    protected void onAuthFailed(Message msg) {
        // Code 7 marks an authentication failure; onFailureRequestToken below reports 6 instead.
        loginFailed(7, msg);
    }

    @Override
    protected void onFailureRequestToken(Message msg) {
        loginFailed(6, msg);
    }

    private void loginFailed(int code, Message msg) {
        // The user info is cleared before the callback runs, so it is already gone when the
        // callback executes.
        MyAccount.sUserInfo = null;
        ILoginCallBack callBack = ChatModelManager.getInstance().getLoginCallBack();
        if (callBack != null) {
            // msg.obj becomes the error text through String.valueOf; a null obj gives a null text.
            callBack.onLoginFailed(code, msg.obj == null ? null : String.valueOf(msg.obj));
        }
    }

    @Override
    protected void onDelayStop(Message msg) {
    }

    /**
     * Nothing happens here; kick-out handling is done through onHandleMessage and scheduleKickOut.
     */
    @Override
    protected void onKickOut(Message msg) {
    }

    @Override
    protected void onInvalidUserInfo(Message msg) {
        LogProxy.d(TAG, "onInvalidUserInfo");
    }

    @Override
    protected void onNullUserInfo(Message msg) {
        LogProxy.d(TAG, "onNullUserInfo");
    }
}

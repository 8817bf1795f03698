/*
 * Sends commands to a NotificationService subclass by starting it with an Intent. Each Intent
 * carries an int command under "command.key" and, when needed, a parameter under "command.param":
 * a serializable UserInfo for logins or a BaseMessage for packets. Logout carries a "deleteDb"
 * flag instead. The service class must be set through registerServiceClass before any call. The
 * manager is a lazily created singleton bound to the application context. Heartbeats are built by
 * a factory loaded at call time and sent through sendPacket.
 */
package jd.jszt.jimcore.tcp.serviceManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.DatabaseInit;
import jd.jszt.jimcore.core.tcp.core.IHeartbeatFactory;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

/**
 * 服务管理类
 * <p/>
 * 公共的服务管理类
 */
public final class CoreServiceManager {

    private final static String TAG = "CoreServiceManager";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed instance
     * from other threads.
     */
    private volatile static CoreServiceManager sInstance;

    /**
     * Static and shared across singleton instances; stays null until registerServiceClass runs,
     * and clear does not reset it.
     */
    private static Class<? extends NotificationService> sServiceClass;

    Context mContext;

    /**
     * 注册自定义的NotificationService
     */
    public static void registerServiceClass(Class<? extends NotificationService> cls) {
        sServiceClass = cls;
    }

    private CoreServiceManager(Context context) {
        mContext = context;
        // The constructor publishes itself here, which is why getInstance discards the result of
        // new and returns sInstance.
        sInstance = this;
    }

    public static CoreServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (CoreServiceManager.class) {
                if (sInstance == null) {
                    new CoreServiceManager(BaseCoreApplication.getApplication());
                }
            }
        }
        return sInstance;
    }

    public static void clear() {
        // Drops the singleton so the next getInstance builds a new one from the current
        // application context.
        sInstance = null;
    }

    public static String createMsgId() {
        // A random UUID is 36 characters; removing its 4 hyphens leaves a 32-character hex id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 发送无参Command消息
     */
    public void sendCommand(int command) {
        try {
            // sServiceClass must be registered before any command is sent. Any exception from
            // building the intent or starting the service is logged, and the command is not
            // delivered.
            Intent intent = new Intent(mContext, sServiceClass);
            intent.putExtra("command.key", command);
            mContext.startService(intent);
        } catch (Exception e) {
            LogProxy.e(TAG, "sendCommand " + command + " failed: " + e.toString());
        }
    }

    /**
     * 发送带参数的Command消息，如String的pin，密码等
     */
    public void sendCommand(int command, Bundle bundle) {
        try {
            Intent intent = new Intent(mContext, sServiceClass);
            intent.putExtra("command.key", command);
            // Bundle keys are copied after the command is set, so a bundle holding "command.key"
            // would replace the command value.
            intent.putExtras(bundle);
            mContext.startService(intent);
        } catch (Exception e) {
            LogProxy.e(TAG, "sendCommand " + command + " failed: " + e.toString());
        }
    }

    /**
     * 发送心跳包
     */
    public void sendHeartbeat() {
        // If no factory is loaded, or it returns null, no heartbeat is sent and nothing is
        // reported.
        IHeartbeatFactory iHeartFactory = (IHeartbeatFactory) CoreServiceLoader.load(IHeartbeatFactory.class).getService();
        if (iHeartFactory != null) {
            BaseMessage msg = iHeartFactory.create();
            if (msg != null) {
                sendPacket(msg);
            }
        }
    }

    /**
     * 服务登录
     *
     * @return pin为空时返回false
     */
    public boolean loginAar(String pin, String appId) {
        // TextUtils.isEmpty treats both null and "" as empty. A true result only means the command
        // was handed to sendCommand, which logs and swallows failures, so it does not confirm the
        // login.
        if (!TextUtils.isEmpty(pin)) {
            Bundle bundle = new Bundle();
            UserInfo userInfo = new UserInfo();
            userInfo.pin = pin;
            userInfo.appId = appId;
            bundle.putSerializable("command.param", userInfo);
            sendCommand(1000002, bundle);

            return true;
        }
        return false;
    }

    /**
     * 服务登录
     *
     * @return pin为空时返回false
     */
    public boolean loginAar(String pin, String appId, String pwd) {
        if (!TextUtils.isEmpty(pin)) {
            Bundle bundle = new Bundle();
            UserInfo userInfo = new UserInfo();
            userInfo.pin = pin;
            userInfo.pwd = pwd;
            // The token is filled with the same value as the password.
            userInfo.token = pwd;
            userInfo.appId = appId;
            bundle.putSerializable("command.param", userInfo);
            sendCommand(1000002, bundle);

            return true;
        }
        return false;
    }

    /**
     * 服务登录
     *
     * @return pin为空时返回false
     */
    public boolean loginAar(String pin, String appId, String pwd, String cr) {
        if (!TextUtils.isEmpty(pin)) {
            Bundle bundle = new Bundle();
            UserInfo userInfo = new UserInfo();
            userInfo.pin = pin;
            userInfo.pwd = pwd;
            userInfo.token = pwd;
            // This overload differs from the three-argument one only by also setting cr.
            userInfo.cr = cr;
            userInfo.appId = appId;
            bundle.putSerializable("command.param", userInfo);
            sendCommand(1000002, bundle);

            return true;
        }
        return false;
    }

    /**
     * 重新登录，先按pin初始化数据库
     *
     * @return pin为空时返回false
     */
    public boolean reLoginAar(String pin, String appId, String pwd) {
        if (!TextUtils.isEmpty(pin)) {
            // 更新数据库
            DatabaseInit.init(BaseCoreApplication.getApplication(), pin);
            Bundle bundle = new Bundle();
            UserInfo userInfo = new UserInfo();
            userInfo.pin = pin;
            userInfo.pwd = pwd;
            userInfo.token = pwd;
            userInfo.appId = appId;
            bundle.putSerializable("command.param", userInfo);
            sendCommand(1000002, bundle);

            return true;
        }
        return false;
    }

    /**
     * 重新登录，先按pin初始化数据库
     *
     * @return pin为空时返回false
     */
    public boolean reLoginAar(String pin, String appId, String pwd, String cr) {
        if (!TextUtils.isEmpty(pin)) {
            // 更新数据库
            DatabaseInit.init(BaseCoreApplication.getApplication(), pin);
            Bundle bundle = new Bundle();
            UserInfo userInfo = new UserInfo();
            userInfo.pin = pin;
            userInfo.pwd = pwd;
            userInfo.token = pwd;
            userInfo.cr = cr;
            userInfo.appId = appId;

            bundle.putSerializable("command.param", userInfo);
            sendCommand(1000002, bundle);

            return true;
        }
        return false;
    }

    /**
     * 取消登录
     */
    public void cancelLogin() {
        sendCommand(1000003);

        try {
            // A tracking failure is only logged and does not undo the cancel command, which was
            // already sent.
            MonitorUtils.putTrack("", "", "cancelLogin", "");
        } catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    /**
     * 停止服务
     */
    public void stopServiceAndQuit() {
        LogProxy.e(TAG, "stopServiceAndQuit" + LogUtils.getTrackInfo());
        // Unlike sendCommand, this path has no try/catch. A missing service class or a
        // startService failure reaches the caller.
        Intent intent = new Intent(mContext, sServiceClass);
        intent.putExtra("command.key", 1000005);
        mContext.startService(intent);
    }


    /**
     * 断开连接
     */
    public void disconnect() {
        sendCommand(1000009);
    }

    public void logout(boolean deleteDb) {
        Bundle bundle = new Bundle();
        // The service receives the flag under "deleteDb" alongside the command key.
        bundle.putBoolean("deleteDb", deleteDb);
        sendCommand(1000001, bundle);
    }

    /**
     * 重启通道
     */
    public void restart() {
        sendCommand(1000008);
    }

    /**
     * 发送网络消息
     */
    public BaseMessage sendPacket(BaseMessage packet) {
        // A null packet sends nothing and returns null; otherwise the same object is returned
        // after being queued.
        if (packet != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("command.param", packet);
            sendCommand(1000004, bundle);
        }
        return packet;
    }
}

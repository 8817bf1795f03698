/*
 * Runs one user's login and packet traffic against a TCP server as an Android service. Commands
 * arrive as startService intents and are queued on a single worker thread. They pass through
 * optional tracker and token steps, then NetCoreManager connects and authenticates. Results come
 * back as mHandler messages, which InnerHandler moves onto the same worker thread and hands to the
 * schedule* methods; these update CoreState, broadcast status and call the abstract on* hooks.
 * mPendingUser holds the user being logged in until auth succeeds or stop clears it, and retries
 * are delayed 1001025 messages posted by reLogin.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcommonsdk.utils.TelephoneUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.LogoutRegistry;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.auth.IAuthLoginToken;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tracker.Tracker;
import jd.jszt.jimcore.core.tracker.database.TrackerDaoWrapper;
import jd.jszt.jimcore.core.tracker.database.TrackerEntity;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.CoreThreadManager;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

/**
 * Base service that connects to the server, authenticates the user and exchanges packets.<br/>
 * Subclasses implement the on* callbacks.<br/>
 * {@link #isInitialized()} returns true once authentication has succeeded,<br/>
 * and false again after logout, kick out or a failed token request.<br/>
 */

public abstract class NotificationService extends Service implements ICoreContext {
    private static final String TAG = "NotificationService";

    /**
     * Created in onCreate and null before it; the tracker and token requests are given this
     * handler, and every message it receives is re-dispatched on the worker thread.
     */
    protected Handler mHandler;
    /**
     * Owns the connection; getMyInfo gives the user the connection reports as logged in, which
     * isUserNotAuthenticated and scheduleAuthSuccess compare against.
     */
    protected NetCoreManager mNetCoreMgr;
    // the init flag to indicates whether the connection has AuthAddr success
    protected volatile boolean mInitialized = false;
    /**
     * Limits reLogin(false) to a single scheduled retry; it is set there and reset only by a
     * connect success, logout, kick out or a failed token request.
     */
    protected volatile boolean reloginOnce = false;
    /**
     * Milliseconds reLogin waits before posting 1001025, which reaches autoLogin through
     * scheduleAutoLogin.
     */
    private static int delayedTime = 2000;
    /**
     * One thread with an unbounded queue, so commands and handler results run one at a time in the
     * order they were submitted, and execute only rejects after shutdown.
     */
    private ExecutorService mSingleThreadExecutor;

    protected boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Non-null while a login for that pin is in progress; it is set by login and autoLogin, and
     * cleared by stop and by scheduleAuthSuccess. Later callbacks check their user against this
     * pin.
     */
    private volatile UserInfo mPendingUser;

    // tracker module.
    private Tracker mTracker;

    /**
     * Returns a snapshot that may be null at any time, since stop can clear the field
     * concurrently.
     */
    public final UserInfo getPendingUser() {
        return mPendingUser;
    }

    /**
     * 服务创建时的初始化操作<br/>
     * Do not override this method,<br/>
     * override {@link #onServiceCreate} instead
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        LogProxy.d(TAG, "onCreate() called");
        mTracker = new Tracker(this);
        UtilsIncomePacket.getInstance().start();
        // The unbounded LinkedBlockingQueue means the pool never grows past one thread, so task
        // order is preserved.
        mSingleThreadExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new CoreThreadManager.CoreThreadFactory("NotificationService-Executor"));
        BroadcastReceiverCenter.register(this);
        mNetCoreMgr = new NetCoreManager(this);
        mHandler = new InnerHandler(this);
        // Called last so subclass hooks can already use mHandler, mNetCoreMgr and the executor.
        onServiceCreate();
    }

    /**
     * 这个组件被销毁所执行的操作<br/>
     * Do not override this method.<br/>
     * Override {@link #onServiceDestroy} instead <br/>
     */
    @Override
    public final void onDestroy() {
        LogProxy.d(TAG, "onDestroy() called");
        BroadcastReceiverCenter.unRegister(this);
        // Drops pending retries (1001025) and the delayed stop (1000103) so they cannot run after
        // the service is gone.
        mHandler.removeCallbacksAndMessages(null);
        // exposeToLayer true broadcasts the stopped state (4) with this reason.
        stop("app退后台", true);
        UtilsIncomePacket.getInstance().stop();
        // Tasks already queued still run; after this, executeTask ignores new tasks because
        // isShutdown returns true.
        mSingleThreadExecutor.shutdown();
        onServiceDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        onTaskRemoved();
    }

    /**
     * 服务Manager调用startService后执行的方法<br/>
     *
     * @param intent
     * @param i
     * @param i1
     */
    @Override
    public final int onStartCommand(Intent intent, int i, int i1) {
        // A sticky service restarted by the system gets a null intent; it stays sticky and does
        // nothing else.
        if (intent == null) {
            return START_STICKY;
        }
        // A missing extra yields -1 and is ignored; any value of 0 or more goes to performCommand,
        // where unknown codes fall through to onPerformCommand.
        int command = intent.getIntExtra("command.key", -1);
        if (command > -1) {
            performCommand(intent, command);
        }
        return START_STICKY;
    }

    /**
     * Called at the end of {@link #onCreate}<br/>
     */
    protected abstract void onServiceCreate();

    /**
     *
     * When the method#onDestroy execute, this method will call after executed
     * over load this method to perform some action when server dead
     */

    public abstract void onServiceDestroy();

    private void performCommand(final Intent intent, final int command) {
        LogProxy.d(TAG, "performCommand() called with: intent = [" + intent + "], command = [" + command + "]");
        // Runs on the worker thread, so a command such as 1000004 (send) cannot overlap a login or
        // a handler result.
        executeTask(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    // 登出
                    case 1000001:
                        logout(intent);
                        break;
                    // 登录
                    case 1000002:
                        login(intent);
                        break;
                    // 取消登录
                    case 1000003:
                        cancelLogin(intent);
                        break;
                    // 发包
                    case 1000004:
                        sendPacket(intent);
                        break;
                    // 停止服务
                    case 1000005:
                        // Calls the private overload, which runs onStopSelf before
                        // Service.stopSelf.
                        stopSelf(intent);
                        break;
                    // 重启
                    case 1000008:
                        restart();
                        break;
                    // 断开连接
                    case 1000009:
                        // Disconnects and broadcasts the stopped state without starting a new
                        // login.
                        stop("performCommand TcpConstant.SERVICE_COMMAND_DISCONNECT", true);
                        break;
                    default:
                        onPerformCommand(intent, command);
                        break;
                }
            }
        });
    }

    public abstract void onPerformCommand(Intent intent, int command);


    //发送操作可以不开线程处理，放在后台线程会保证逻辑正确的顺序性；
    @Override
    public final void executeTask(Runnable runnable) {
        // A null runnable, or a call after shutdown, is dropped silently; if the executor rejects,
        // the task runs on a new thread and loses its ordering with queued tasks.
        if (!mSingleThreadExecutor.isShutdown() && runnable != null) {
            try {
                mSingleThreadExecutor.execute(runnable);
            } catch(RejectedExecutionException e) {
                LogProxy.e(TAG, "executeTask: ", e);
                new Thread(runnable).start();
            }
        }
    }

    /**
     * Reads a serialized BaseMessage from "command.param"; a missing extra or a failed cast is
     * logged and dropped. Otherwise it is passed to the abstract sendPacket(BaseMessage), not to
     * send.
     */
    private void sendPacket(Intent serviceIntent) {
        BaseMessage msg;
        try {
            msg = (BaseMessage) serviceIntent.getSerializableExtra("command.param");
            if (msg == null) {
                return;
            }
        } catch (Exception e) {
            LogProxy.e(TAG, e);
            return;
        }
        sendPacket(msg);
    }

    @Override
    public final boolean send(BaseMessage packet) {
        if (packet == null) {
            LogProxy.e(TAG, "sendPacket: packet is null");
            return false;
        }
        return  mNetCoreMgr.sendMessage(packet);
    }

    /**
     * 进行认证<br/>
     * 用户未认证时保存用户信息，需要token且token为空时先请求token，否则直接开始登录
     *
     * @param intent
     */
    private void login(Intent intent) {
        LogProxy.d(TAG, "login() called with: intent = [" + intent + "]");
        // A missing user posts 1000102, which ends in onNullUserInfo; an empty pin posts 1000101,
        // which ends in onInvalidUserInfo.
        final UserInfo userInfo = (UserInfo) intent.getSerializableExtra("command.param");
        if (userInfo == null) {
            // 无用户信息
            LogProxy.e(TAG, "login: ", new NullPointerException("userInfo should not be null"));
            mHandler.sendEmptyMessage(1000102);
            return;
        }

        // 更新的pin为空，这里报错不开启连接.
        if (TextUtils.isEmpty(userInfo.pin)) {
            LogProxy.e(TAG, "login: ", new NullPointerException("userInfo.pins should not be null"));
            mHandler.sendEmptyMessage(1000101);
            return;
        }

        // 用户未认证，则进行认证操作.
        if (isUserNotAuthenticated(userInfo)) {
            UserInfoDaoWrapper.getInstance().insert(userInfo);
            // 存储pendingUser信息.
            mPendingUser = userInfo;
            // An expired tracker is requested first; login goes on when it answers (1001030 / 1001031).
            if (mTracker.requestTracker(userInfo)) {
                return;
            }
            CoreServiceLoader<IAuthLoginToken> tokenLoader = CoreServiceLoader.load(IAuthLoginToken.class);
            // token为空，重新进入刷新token的逻辑.
            //常态化接入APPID大于0时，接入不需要token
            if (JIMServiceCoreRegistry.getCoreNetConfig().getDwAppID() < 0 && JIMServiceCoreRegistry.getCoreNetConfig().checkLoginToken() && TextUtils.isEmpty(userInfo.token)) {
                tokenLoader.getService().requestLoginToken(userInfo, mHandler);
                return;
            }
            // There is no pending tracker or token work, so it connects straight away.
            startLoginWithUserInfo(userInfo);
        }
    }

    /**
     * 用户未认证的情况下返回true
     */
    protected final boolean isUserNotAuthenticated(UserInfo userInfo) {
        LogProxy.d(TAG, "isUserNotAuthenticated() called with: userInfo = [" + userInfo.pin + "], state = [" + CoreState.currentState() + "]");
        // 待认证用户和目标用户相同，且已发起认证动作，则需忽略本次处理.
        UserInfo pendingUser = mPendingUser;
        if (pendingUser != null
                && !TextUtils.isEmpty(pendingUser.pin)
                && TextUtils.equals(userInfo.pin, pendingUser.pin)) {
            LogProxy.d(TAG, "isUserNotAuthenticated: user is in login");
            return false;
        }
        //当前已经登录的用户
        UserInfo myInfo = mNetCoreMgr.getMyInfo();
        // 已认证用户和目标用户相同，则需忽略本次处理.
        if (myInfo != null
                && !TextUtils.isEmpty(myInfo.pin)
                && TextUtils.equals(userInfo.pin, myInfo.pin)) {
            LogProxy.d(TAG, "isUserNotAuthenticated: user already login");

            // 状态：已登录
            CoreState.setState(CoreState.sState.setState(8));
            ExBroadcast.notifyBroadcastServiceCommand(1000104, 8, System.currentTimeMillis());

            // 已登录，发送个心跳包.
            IHeartbeatFactory hbFactory = CoreServiceLoader.load(IHeartbeatFactory.class).getService();
            BaseMessage hbMsg = null;
            if (hbFactory != null && (hbMsg = hbFactory.create()) != null) {
                send(hbMsg);
            }
            return false;
        }
        return true;
    }

    /**
     * 以当前UserInfo开始登录<br/>
     *
     * @param userInfo 其pin必须与mPendingUser的pin一致，否则不开始登录
     */
    protected final synchronized void startLoginWithUserInfo(UserInfo userInfo) {
        LogProxy.d(TAG, "startLoginWithUserInfo() called with: userInfo = [" + userInfo.toString() + "]");
        try {
            if (TextUtils.isEmpty(mPendingUser.pin)) {
                LogProxy.e(TAG, "startLoginWithUserInfo: ", new NullPointerException("pendingUser.pin should not be null"));
                return;
            }
            if (!TextUtils.equals(mPendingUser.pin, userInfo.pin)) {
                LogProxy.d(TAG, "startLoginWithUserInfo: userInfo is not equal, pendingUser = " + mPendingUser.pin + ", userInfo = " + userInfo.pin);
                return;
            }
        } catch (NullPointerException e) {
            LogProxy.e(TAG, "startLoginWithUserInfo: pendingUser is null or userInfo is null", e);
            return;
        }

        // Tears down any earlier connection without broadcasting. It also nulls mPendingUser,
        // which is why the field is assigned again below.
        stop("startLoginWithUserInfo", false);
        // The wake lock is released in scheduleConnectFailed, scheduleConnectError,
        // scheduleAuthSuccess and scheduleAuthFailed.
        TelephoneUtils.acquireWakeLock(this);

        // 修改状态：连接中.
        mPendingUser = userInfo;
        onStartConnect();
        // The global account now points at this user; MyAccount.hasUserInfo later decides whether
        // failures trigger reLogin.
        MyAccount.sUserInfo = mPendingUser;
        CoreState.setState(CoreState.sState.setState(2));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, 2, System.currentTimeMillis());
        // The outcome comes back through the handler's Connect cases (1001026 to 1001028).
        mNetCoreMgr.startConnect();
    }

    protected abstract void onStartConnect();

    /**
     * Cancels the tracker request, forgets the pending user, disconnects and records state 4 with
     * the reason. Callers that reconnect immediately (startLoginWithUserInfo, restart) pass false
     * to skip the broadcast.
     */
    protected final synchronized void stop(String why, boolean exposeToLayer) {
        LogProxy.d(TAG, "stop() called");
        mTracker.cancelRequest();
        mPendingUser = null;
        mNetCoreMgr.disconnect();
        // 状态：已停止
        CoreState.setState(CoreState.sState.setState(4).setDes(why));
        if (exposeToLayer) {
            ExBroadcast.notifyBroadcastServiceCommand(1000104, 4, System.currentTimeMillis(), why);
        }
    }

    /**
     * 取消登录<br/>
     *
     * @param intent
     */
    private void cancelLogin(Intent intent) {
        LogProxy.d(TAG, "cancelLogin() called with: intent = [" + intent + "]");
        // The hook runs before stop, so it still sees the pending user.
        onCancelLogin(intent);
        stop("cancelLogin", true);
    }

    protected abstract void onCancelLogin(Intent intent);

    private void logout(Intent intent) {
        LogProxy.d(TAG, "logout() called with: intent = [" + intent + "]");
        //把重发队列停止
        mInitialized = false;
        reloginOnce = false;
        UtilsResendPacket.getInstance().clear();
        UtilsTimeoutPacket.getInstance().clear();
        UtilsTimeoutPacket.getInstance().removeAllHandlerMessage();
        UtilsIncomePacket.getInstance().clear();
        // Only onCreate starts the income util, so it stays stopped until the service is created
        // again.
        UtilsIncomePacket.getInstance().stop();
        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();
        onLogout();
        CoreServiceLoader<IOutCallback> outCallbackLoader = CoreServiceLoader.load(IOutCallback.class);
        IOutCallback outCallback = outCallbackLoader.getService();
        if (outCallback != null) {
            // The "deleteDb" extra defaults to false when absent.
            outCallback.logout(intent.getBooleanExtra("deleteDb", false));
        }
        // 延时停止服务
        mHandler.sendEmptyMessageDelayed(1000103, 200);

        // 主动登出埋点
        try {
            MonitorUtils.putTrack("", "", "out", "NotificationService.logout");
        } catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    protected abstract void onLogout();

    private void stopSelf(Intent intent) {
        LogProxy.d(TAG, "stopSelf() called with: intent = [" + intent + "]");
        onStopSelf();
        // Ends in Service.stopSelf, so onDestroy follows and runs stop again.
        stopSelf();
    }

    protected abstract void onStopSelf();

    protected abstract void onTaskRemoved();

    /**
     * Stops quietly, then goes through the normal autoLogin checks; nothing reconnects if
     * onAutoLogin returns false or the network is down.
     */
    public void restart() {
        LogProxy.d(TAG, "restart");
        stop("restart", false);
        autoLogin();
    }

    /**
     * 自动登陆处理<br/>
     * {@link #onAutoLogin()}返回false或网络不可用时不处理，<br/>
     * 否则读取本地保存的UserInfo，aid或token不为空时开始登录
     */
    protected void autoLogin() {
        if (!onAutoLogin()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(BaseCoreApplication.getApplication())) {
            LogProxy.d(TAG, "autoLogin: network disconnect, stop process");
            return;
        }
        UserInfo userInfo;
        try {
            // A failure to read the stored user ends auto login without any message.
            userInfo = UserInfoDaoWrapper.getInstance().getUserInfo();
        } catch (Exception e) {
            return ;
        }
        if (userInfo == null) {
            LogProxy.d(TAG, "autoLogin: userInfo is null");
            mHandler.sendEmptyMessage(1000102);
            return;
        }
        LogProxy.d(TAG, "autoLogin: userInfo not null, userInfo = " + userInfo.toString());
        // A stored user counts as usable when aid or token is non-empty; for example, an empty aid
        // with token "x" is usable. With both empty it posts 1000101.
        boolean isValidate = !TextUtils.isEmpty(userInfo.aid) || !TextUtils.isEmpty(userInfo.token);
        if (isValidate) {
            LogProxy.d(TAG, "autoLogin: userInfo is valid");
            if (isUserNotAuthenticated(userInfo)) {
                // Unlike login, this skips the tracker and token steps; the pending user must be
                // set first, or the pin check in startLoginWithUserInfo returns early.
                mPendingUser = userInfo;
                startLoginWithUserInfo(userInfo);
            }
        } else {
            LogProxy.d(TAG, "autoLogin: userInfo is invalid");
            mHandler.sendEmptyMessage(1000101);
        }
    }

    /**
     * override this method to implement the auto login action.<br/>
     *
     * @return whether use the default auto login process provided by sdk
     */
    protected abstract boolean onAutoLogin();

    /**
     * Override this method to handle  the common message handle mechanism <br/>
     *
     * @param msg a single message get from message queue
     */
    protected abstract void onHandleMessage(Message msg);


    /**
     * Sends a packet.<br/>
     *
     * @param packet the packet to send
     * @return
     */
    @Override
    public abstract boolean sendPacket(BaseMessage packet);

    /**
     * TrackerCallback - 调度器调度完成.
     *
     * @param msg
     */
    private void scheduleTrackerFinished(Message msg) {
        LogProxy.d(TAG, "scheduleTrackerFinished() called with: msg = [" + msg.obj.toString() + "]");
        CoreServiceLoader<IAuthLoginToken> tokenLoader = CoreServiceLoader.load(IAuthLoginToken.class);
        // token为空，重新进入刷新token的逻辑.
        UserInfo userInfo = (UserInfo) msg.obj;
        //常态化接入APPID大于0时，接入不需要token
        if (JIMServiceCoreRegistry.getCoreNetConfig().getDwAppID() < 0 && JIMServiceCoreRegistry.getCoreNetConfig().checkLoginToken()) {
            if (TextUtils.isEmpty(userInfo.token)) {
                IAuthLoginToken loginToken = tokenLoader.getService();
                loginToken.requestLoginToken(userInfo, mHandler);
                return;
            }
        }
        startLoginWithUserInfo((UserInfo) msg.obj);
    }

    /**
     * A tracker failure does not stop the login; it connects with whatever the user already has.
     */
    private void scheduleTrackerError(Message msg) {
        LogProxy.d(TAG, "scheduleTrackerError() called with: msg = [" + msg.obj.toString() + "]");
        startLoginWithUserInfo((UserInfo) msg.obj);
    }

    /**
     * 调度器调度请求Token结束
     *
     * @param msg
     */
    private void scheduleLoginTokenFinished(Message msg) {
        LogProxy.d(TAG, "scheduleLoginTokenFinished() called with: msg = [" + msg.obj.toString() + "]");
        UserInfo userInfo = (UserInfo) msg.obj;
        startLoginWithUserInfo(userInfo);
    }

    /**
     * 请求Token错误
     */
    private void scheduleLoginTokenError(Message msg) {
        // Like the success case, a token error still tries to connect, which leaves the outcome to
        // the connection and auth steps.
        LogProxy.d(TAG, "scheduleLoginTokenError() called with: msg = [" + msg.obj.toString() + "]");
        startLoginWithUserInfo((UserInfo) msg.obj);
    }


    /**
     * 连接成功回调事件
     */
    private void scheduleConnectSuccess(Message msg) {
        LogProxy.d(TAG, "scheduleConnectSuccess() called with: msg = [" + msg.what + "]");
        if (mPendingUser == null) {
            try {
                MonitorUtils.putTrack("", "", "connect", "scheduleConnectSuccess mPendingUser is null", "failure");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
            return;
        }
        if (mNetCoreMgr.isConnected()) {
            LogProxy.d(TAG, "scheduleConnectSuccess: NOTIFY_STATUS_CONNECTED_SUCCESSFUL");
            // Resetting here lets the next connect failure schedule one more retry.
            reloginOnce = false;
            // 触发连接成功，开始认证.
            final UserInfo userInfo = mPendingUser;
            if (userInfo != null) {
                onConnectSuccess(msg);
                LogProxy.d(TAG, "scheduleConnectSuccess: start auth");
                mNetCoreMgr.startAuth(userInfo);
            } else {
                LogProxy.d(TAG, "scheduleConnectSuccess but pendingUser is null, just disconnect");
                try {
                    MonitorUtils.putTrack("", "", "connect", "scheduleConnectSuccess: but pendingUser is null", "failure");
                } catch (Exception e) {
                    LogProxy.e(TAG, e.toString());
                }
            }
        } else {
            LogProxy.d(TAG, "scheduleConnectSuccess: but network disconnect");
            Message nMsg = Message.obtain();
            // 连接失败
            nMsg.what = 1001027;
            nMsg.obj = "scheduleConnectSuccess but connect failed";
            mHandler.sendMessage(nMsg);
            try {
                MonitorUtils.putTrack("", "", "connect", "scheduleConnectSuccess but failed", "failure");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
        }
    }

    protected abstract void onConnectSuccess(Message msg);

    /**
     * msg call from connect failed<br/>
     */
    protected abstract void onConnectFailed(Message msg);

    /**
     * msg call from connect error<br/>
     */
    protected abstract void onConnectError(Message msg);

    /**
     * msg call from auth failed<br/>
     */
    protected abstract void onAuthFailed(Message msg);

    /**
     * msg call from timer delay stop<br/>
     */
    protected abstract void onDelayStop(Message msg);

    /**
     * msg call from kickout<br/>
     */
    protected abstract void onKickOut(Message msg);

    /**
     * call on invalid user info<br/>
     */
    protected abstract void onInvalidUserInfo(Message msg);

    /**
     * call on null user info<br/>
     */
    protected abstract void onNullUserInfo(Message msg);

    /**
     * 延时重新登录，autoLogin为false时只重试一次<br/>
     * @param autoLogin
     */
    protected void reLogin(boolean autoLogin) {
        LogProxy.d(TAG, "reLogin: delayed time = [" + delayedTime + "], connectErrorTime = [" + CoreState.mConnectErrorTime + "]，"
                + " autoLogin = [" + autoLogin + "]，" + " reloginOnce = [" + reloginOnce + "]");
        if(autoLogin){
            TelephoneUtils.acquireWakeLock(this);
            mHandler.removeMessages(1001025);
            mHandler.sendEmptyMessageDelayed(1001025, delayedTime);
            ExBroadcast.notifyBroadcastServiceCommand(1000104, null, null);
        }else {
            if (!reloginOnce) {
                TelephoneUtils.acquireWakeLock(this);
                reloginOnce = true;
                mHandler.removeMessages(1001025);
                mHandler.sendEmptyMessageDelayed(1001025, delayedTime);
                ExBroadcast.notifyBroadcastServiceCommand(1000104, null, null);
            }
        }
    }

    /**
     * msg call from token failed<br/>
     */
    protected abstract void onFailureRequestToken(Message msg);

    /**
     * 请求token失败：重置登录状态并停止连接
     */
    protected void scheduleFailureRequestToken(Message msg) {
        LogProxy.e(TAG, "scheduleFailureRequestToken: ", new Exception("test"));
        LogProxy.d(TAG, "scheduleFailureRequestToken: called with: msg =  [" + msg.toString() + "]");
        // 重置登录状态.
        mInitialized = false;
        reloginOnce = false;
        stop("scheduleFailureRequestToken", true);
        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();
        onFailureRequestToken(msg);
        ExBroadcast.notifyBroadcastServiceCommand(1000006, null, null);
        ExBroadcast.notifyBroadcastServiceCommand(1000104, null, null);
        try {
            MonitorUtils.putTrack("", "", "requestToken", msg.toString());
        } catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    /**
     * 广播请求token时用户信息为空
     */
    protected void scheduleFailureUserInfoNull(){
        // Only broadcasts 1000007; no state is changed.
        ExBroadcast.notifyBroadcastServiceCommand(1000007, null, null);
    }

    /**
     * Intent插入自动登录通知.
     */
    private void scheduleAutoLogin(Message msg) {
        // Reached from the delayed 1001025 posted by reLogin, so every retry goes through the
        // checks in autoLogin.
        LogProxy.d(TAG, "scheduleAutoLogin() called with: msg = [" + msg + "]");
        autoLogin();
    }

    /**
     * 连接失败，只重连一次<br/>
     *
     * @param msg
     */
    private void scheduleConnectFailed(Message msg) {
        LogProxy.d(TAG, "scheduleConnectFailed() called with: msg = [" + msg.what + "]");
        if (mPendingUser == null) {
            return;
        }
        // 状态：连接失败
        CoreState.setState(CoreState.sState.setState(3).setDes((String) msg.obj));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, 3, System.currentTimeMillis(), (String) msg.obj);
        CoreState.mConnectErrorTime++;
        LogProxy.d(TAG, "scheduleErrorState: FAILED, connectErrorTime = [" + CoreState.mConnectErrorTime + "]");
        stop((String) msg.obj, true);
        TelephoneUtils.releaseWakeLock();
        onConnectFailed(msg);
        if (MyAccount.hasUserInfo()) {
            reLogin(false);
        }
    }

    /**
     * 连接错误，每次都重连<br/>
     *
     * @param msg
     */
    private void scheduleConnectError(Message msg) {
        // Unlike scheduleConnectFailed, it does not check mPendingUser or broadcast state 3
        // itself; only the stopped state is broadcast, through stop. It retries on every error.
        LogProxy.d(TAG, "scheduleErrorState() called with: msg = [" + msg.what + "]");
        CoreState.setState(CoreState.sState.setState(3).setDes((String) msg.obj));
        CoreState.mConnectErrorTime++;
        LogProxy.d(TAG, "scheduleErrorState: ERROR, connectErrorTime = [" + CoreState.mConnectErrorTime + "]");
        stop("scheduleConnectError", true);
        TelephoneUtils.releaseWakeLock();
        onConnectError(msg);
        if (MyAccount.hasUserInfo()) {
            reLogin(true);
        }
    }

    /**
     * 认证成功
     */
    private void scheduleAuthSuccess(Message msg) {
        LogProxy.d(TAG, "scheduleAuthSuccess() called with: msg = [" + msg.toString() + "]");
        if (mPendingUser == null || mNetCoreMgr.getMyInfo() == null) {
            LogProxy.d(TAG, "scheduleAuthSuccess: SUCCESS, pending user is null");
            try {
                MonitorUtils.putTrack("", "", "auth", "scheduleAuthSuccess: but pendingUser is null or mNetCoreMgr.getMyInfo() is null");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
            return;
        }

        // 认证成功后发送一个心跳.
        IHeartbeatFactory hbFactory = CoreServiceLoader.load(IHeartbeatFactory.class).getService();
        if (hbFactory != null) {
            BaseMessage hbMsg = hbFactory.create();
            if (hbMsg != null) {
                // Uses the abstract sendPacket, while isUserNotAuthenticated sends its heartbeat
                // with send.
                sendPacket(hbMsg);
            }
        }

        // 保存当前连接的Tracker信息.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetCoreConnection connection = mNetCoreMgr.getConnection();
                if (connection != null) {
                    TrackerEntity entity = connection.getCurrentTracker();
                    TrackerDaoWrapper.getInstance().insert(entity);
                }
            }
        }).start();
        // Clearing the pending user means later logins for this pin are matched against getMyInfo
        // in isUserNotAuthenticated.
        mPendingUser = null;
        // 触发认证成功，开始发消息.
        mInitialized = true;
        // Resetting the counter gives later failures a fresh count.
        CoreState.mConnectErrorTime = 0; //让重试为0
        mTracker.updateUserInfo(mNetCoreMgr.getMyInfo());
        UserInfoDaoWrapper.getInstance().updateAid(mNetCoreMgr.getMyInfo());
        // 超时包重发机制.
        UtilsResendPacket.getInstance().resend();
        UtilsTimeoutPacket.getInstance().resetTheWorld();
        NetCoreConnection connection = mNetCoreMgr.getConnection();
        if (connection != null) {
            connection.startKeepAlive();
        } else {
            LogProxy.d(TAG, "scheduleAuthSuccess: connection is null");
        }
        UtilsIncomePacket.getInstance().resetStartTimeStamp();
        TelephoneUtils.releaseWakeLock();

        onAuthSuccess(mNetCoreMgr.getMyInfo());
    }

    protected abstract void onAuthSuccess(UserInfo userInfo);

    /**
     * 认证失败<br/>
     */
    private void scheduleAuthFailed(Message msg) {
        LogProxy.d(TAG, "scheduleAuthFailed() called with: msg = [" + msg.what + "]");
        if (mPendingUser == null) {
            LogProxy.d(TAG, "scheduleAuthFailed: FAILED, pending user is null");
            try {
                MonitorUtils.putTrack("", "", "auth", "scheduleAuthFailed: but pendingUser is null");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
            return;
        }
        // 状态：认证失败
        CoreState.setState(CoreState.sState.setState(7).setDes((String) msg.obj));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, 7, System.currentTimeMillis(), (String) msg.obj);
        stop((String) msg.obj, true);
        TelephoneUtils.releaseWakeLock();
        if (msg == null) {
            if (MyAccount.hasUserInfo()) {
                reLogin(true);
            }
        } else {
            onAuthFailed(msg);
        }
    }

    /**
     * 延时停止服务
     */
    private void scheduleDelayStop(Message msg) {
        // It stops first, then removes the stored info, and calls the hook before the databases
        // are closed. The service stops before the logout listeners fire.
        stop("scheduleDelayStop", true);
        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();
        onDelayStop(msg);
        UserInfoDaoWrapper.getInstance().closeDb();
        TrackerDaoWrapper.getInstance().closeDb();
        stopSelf();
        LogoutRegistry.getInstance().fire();
    }
    /**
     * Override this method to handle common kick out message<br/>
     *
     * @param msg
     */
    protected void scheduleKickOut(Message msg) {
        // Does the same cleanup as logout but synchronously, and also closes both databases. The
        // kick-out callbacks get the pin and appId from MyAccount, or nulls, and the net config is
        // told only when an IOutCallback is registered. It then records state 4 with "kick out"
        // and stops the service.
        LogProxy.d(TAG, "scheduleKickOut() called with: msg = [" + msg.toString() + "]");
        mInitialized = false;
        reloginOnce = false;
        //把重发队列停止
        UtilsResendPacket.getInstance().clear();
        UtilsTimeoutPacket.getInstance().clear();
        UtilsTimeoutPacket.getInstance().removeAllHandlerMessage();
        UtilsIncomePacket.getInstance().clear();
        UtilsIncomePacket.getInstance().stop();
        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();
        onKickOut(msg);

        UserInfoDaoWrapper.getInstance().closeDb();
        TrackerDaoWrapper.getInstance().closeDb();

        CoreServiceLoader<IOutCallback> outCallbackLoader = CoreServiceLoader.load(IOutCallback.class);
        IOutCallback outCallback = outCallbackLoader.getService();
        if (outCallback != null) {
            UserInfo myInfo = MyAccount.getUserInfo();
            if (myInfo != null) {
                outCallback.kickOut(myInfo.pin, myInfo.appId);
                JIMServiceCoreRegistry.getCoreNetConfig().onKickOut(myInfo.pin, myInfo.appId, (String) msg.obj);
            } else {
                outCallback.kickOut(null, null);
                JIMServiceCoreRegistry.getCoreNetConfig().onKickOut(null, null, (String) msg.obj);
            }
        }
        CoreState.setState(CoreState.sState.setState(4).setDes("kick out"));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, 4, System.currentTimeMillis(), "kick out");
        stopSelf();

        try {
            MonitorUtils.putTrack("", "", "kickout", "");
        } catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    /**
     * Forwards the invalid user info message to {@link #onInvalidUserInfo}<br/>
     *
     * @param msg
     */
    private void scheduleInvalidUserInfo(Message msg) {
        onInvalidUserInfo(msg);
    }

    /**
     * Forwards the null user info message to {@link #onNullUserInfo}<br/>
     *
     * @param msg
     */
    private void scheduleNullUserInfo(Message msg) {
        onNullUserInfo(msg);
    }

    /**
     * Only notifies a registered ITokenOverdueCallback and does nothing if none is registered;
     * login state is left unchanged.
     */
    protected void tokenOverDue() {
        CoreServiceLoader<ITokenOverdueCallback> overdueLoader = CoreServiceLoader.load(ITokenOverdueCallback.class);
        ITokenOverdueCallback overdueCallback = overdueLoader.getService();
        if (overdueCallback != null) {
            overdueCallback.overdue();
        }
    }

    /**
     * 通过mHandler发送消息<br/>
     *
     * @param msg
     */
    @Override
    public void sendHandlerMessage(Message msg) {
        // Every variant goes through InnerHandler, so the message is handled on the worker thread.
        mHandler.sendMessage(msg);
    }

    @Override
    public void sendHandlerMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void sendHandlerMessage(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Creates a packet collector on the current connection<br/>
     *
     * @param filter the implements of {@link IPacketFilter}
     * @return the collector, or null when there is no connection
     */
    @Override
    public PacketCollector createPacketCollector(IPacketFilter filter) {
        // Returns null when there is no connection, so callers must check the result.
        NetCoreConnection connection = mNetCoreMgr.getConnection();
        PacketCollector packetCollector = null;
        if (connection != null) {
            packetCollector = connection.createPacketCollector(filter);
        } else {
            LogProxy.d(TAG, "createPacketCollector: netCoreConnection is null");
        }
        return packetCollector;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service only through startService commands.
        return null;
    }

    /**
     * 将消息转到执行线程上分发处理<br/>
     */
    private class InnerHandler extends Handler {
        private WeakReference<NotificationService> ref;

        public InnerHandler(NotificationService service) {
            ref = new WeakReference<NotificationService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The original Message is recycled once handleMessage returns, so a copy is taken
            // before the task runs later on the worker.
            final Message msgTemp = Message.obtain(msg);
            final NotificationService service = ref.get();
            if (service == null) {
                return;
            }
            // Running here serializes handler results with intent commands.
            service.executeTask(new Runnable() {
                @Override
                public void run() {
                    switch (msgTemp.what) {
                        // 自动登录用户信息无效.
                        case 1000101:
                            service.scheduleInvalidUserInfo(msgTemp);
                            break;
                        // 自动登录无用户信息.
                        case 1000102:
                            service.scheduleNullUserInfo(msgTemp);
                            break;
                        // 登出延时删除.
                        case 1000103:
                            service.scheduleDelayStop(msgTemp);
                            break;
                        // Autologin.
                        case 1001025:
                            service.scheduleAutoLogin(msgTemp);
                            break;
                        // Connect服务.
                        case 1001026:
                            service.scheduleConnectSuccess(msgTemp);
                            break;
                        case 1001027:
                            service.scheduleConnectFailed(msgTemp);
                            break;
                        case 1001028:
                            service.scheduleConnectError(msgTemp);
                            break;
                        // Tracker服务.
                        case 1001030:
                            service.scheduleTrackerFinished(msgTemp);
                            break;
                        case 1001031:
                            service.scheduleTrackerError(msgTemp);
                            break;
                        // 认证服务.
                        case 1001032:
                            service.scheduleAuthSuccess(msgTemp);
                            break;
                        case 1001033:
                            service.scheduleAuthFailed(msgTemp);
                            break;
                        // 请求登录Token.
                        case 1001034:
                            service.scheduleLoginTokenFinished(msgTemp);
                            break;
                        case 1001035:
                            service.scheduleLoginTokenError(msgTemp);
                            break;
                        default:
                            // Codes without a case, including ones posted by subclasses, go to
                            // onHandleMessage on the worker thread.
                            onHandleMessage(msgTemp);
                            break;
                    }
                }
            });

        }
    }
}

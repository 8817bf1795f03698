/*
 * Owns one persistent TCP connection plus the authenticated user, and runs connecting and
 * authentication each on a dedicated background thread. startConnect launches a ConnectTask that
 * builds a NetCoreConnection, calls connect up to twice and installs it through setConnection
 * unless stopped first. startAuth replaces any running AuthTask, which sends an auth packet
 * through the core context and waits on a packet collector for the reply. Both tasks report
 * through CoreState, broadcasts and handler messages. mSyncObject guards the task references while
 * the instance monitor guards swaps of mNetCoreConnection, and sendMessage only writes when a live
 * connection, network and either auth or an auth packet allow it.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.auth.IAuthMessageFactory;
import jd.jszt.jimcore.core.auth.IAuthResultProcessor;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

import org.json.JSONObject;

public class NetCoreManager {
    private static final String TAG = "NetCoreManager";
    /**
     * Set true only by a successful AuthTask that was not stopped; cleared by disconnect and by
     * auth failure. sendMessage lets non-auth packets through only while it is true.
     */
    private volatile boolean mAuthenticated = false;
    //当前的消息持久链接
    private volatile NetCoreConnection mNetCoreConnection;

    //连接锁
    private final Object mSyncObject = new Object();
    /**
     * Both task references are written under mSyncObject; each task clears its own reference at
     * the end only if it is still the current one, so a newer task started meanwhile keeps its
     * reference.
     */
    private volatile ConnectTask mConnectTask;
    private volatile AuthTask mLoginTask;
    private ICoreContext mCoreContext;
    /**
     * Holds the user that last authenticated successfully; nulled on disconnect, on auth failure
     * and on an interrupted auth.
     */
    private volatile UserInfo mMyInfo;
    public NetCoreManager(ICoreContext context) {
        mCoreContext = context;
    }


    public void setMyInfo(UserInfo userInfo) {
        mMyInfo = userInfo;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }

    public boolean authenticated() {
        return mAuthenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        mAuthenticated = authenticated;
    }

    public ICoreContext getCoreContext() {
        return mCoreContext;
    }

    /**
     * start to connect
     */
    public void startConnect() {
        synchronized (mSyncObject) {
            // The reference is published under mSyncObject after the thread starts, so stopConnect
            // and disconnect can reach this task.
            ConnectTask connectTask = new ConnectTask(this,3000);
            connectTask.start("Connect-Task",false);
            mConnectTask = connectTask;
        }
    }

    /**
     * stop connect
     */
    private void stopConnect() {
        synchronized (mSyncObject) {
            ConnectTask connectTask = mConnectTask;
            if (connectTask != null) {
                connectTask.stop();
            }
        }
    }

    /**
     * auth with user info
     */
    public void startAuth(UserInfo userInfo) {
        synchronized (mSyncObject) {
            // Stopping the old task sets its stop flag, so its late result posts no notification
            // and leaves mAuthenticated and mMyInfo alone; only the newest task reports.
            stopAuth();

            // The timeout is how long each auth attempt waits in nextResult for a reply.
            AuthTask loginTask = new AuthTask(this,userInfo,NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
            loginTask.start("Auth-Task",false);
            mLoginTask = loginTask;
        }
    }

    private void stopAuth() {
        // Re-entering mSyncObject from startAuth is fine because Java monitors are reentrant.
        synchronized (mSyncObject) {
            AuthTask loginTask = mLoginTask;
            if (loginTask != null) {
                loginTask.stop();
            }
        }
    }


    public void disconnect() {
        LogProxy.d(TAG, "disconnect() called");
        // State is cleared before the tasks are stopped, so sendMessage rejects non-auth packets
        // immediately. Stopping the connect task before detaching the connection means a connect
        // still in flight either sees the stop flag and is never installed, or was installed
        // earlier and is removed by terminatePersistentConnection.
        mAuthenticated = false;
        mMyInfo = null;
        stopConnect();
        terminatePersistentConnection();
        stopAuth();
    }


    private synchronized void terminatePersistentConnection() {
        LogProxy.d(TAG, "terminatePersistentConnection() called");
        // The field is swapped under the instance monitor and the close itself runs via
        // executeTask, so the caller does not block on a network disconnect.
        final NetCoreConnection softReleaseConnection = mNetCoreConnection;
        mNetCoreConnection = null;
        if (softReleaseConnection != null) {
            // 在后台任务中断开旧连接
            mCoreContext.executeTask(new Runnable() {
                @Override
                public void run() {
                    if (softReleaseConnection.isConnected()) {
                        softReleaseConnection.disconnect();
                    }
                }
            });
        }
    }

    /**
     * get current connection
     */
    public synchronized NetCoreConnection getConnection() {
        return mNetCoreConnection;
    }

    private synchronized void setConnection(NetCoreConnection connection) {
        LogProxy.d(TAG, "setConnection() called with: connection = [" + connection + "]");
        // Called by ConnectTask while it already holds this same monitor; the replaced connection
        // is closed in the background, so at most one installed connection stays open.
        final NetCoreConnection softReleaseConnection = mNetCoreConnection;
        mNetCoreConnection = connection;
        if (softReleaseConnection != null) {
            // 在后台任务中断开旧连接
            mCoreContext.executeTask(new Runnable() {
                @Override
                public void run() {
                    if (softReleaseConnection.isConnected()) {
                        softReleaseConnection.disconnect();
                    }
                }
            });
        }
    }

    /**
     * get current connection status
     */
    public boolean isConnected() {
        //当前连接存在 并且已连接
        NetCoreConnection connection = mNetCoreConnection;
        // The volatile field is read once into a local so the null check and isConnected call use
        // the same object even if another thread swaps it.
        return connection != null && connection.isConnected();
    }

    /**
     * send packet through current connection
     */
    public boolean sendMessage(final BaseMessage packet) {
        LogProxy.d(TAG, "sendMessage() called with: packet = [" + packet + "]");

        boolean result = false;

        NetCoreConnection connection = mNetCoreConnection;
        // The packet is taken out of the resend queue before the attempt; on failure below it is
        // added back, so each packet appears there once.
        UtilsResendPacket.getInstance().remove(packet);
        //标志发送
        packet.sendState = 1;

        //1. connect
        //2. send message by tcp
        if (connection != null && connection.isConnected()) {
            if (NetworkUtils.isNetworkAvailable(BaseCoreApplication.getApplication())) {
                // 如果未认证 不发出
                if (packet.isAuth() || this.authenticated()) {
                    // 放入到timeoutPacket
                    UserInfo userInfo = MyAccount.getUserInfo();
                    if (userInfo != null) {
                        // The aid comes from MyAccount's user info, not from mMyInfo.
                        packet.aid = userInfo.aid;
                    }
                    // The packet is registered for timeout tracking before the write; if
                    // sendPacket returns false, the failure path removes it again via
                    // leave(packet.id).
                    UtilsTimeoutPacket.getInstance().trigger(packet);
                    result = connection.sendPacket(packet);
                } else {
                    LogProxy.e(TAG, "still not auth");
                    try {
                        MonitorUtils.putTrack("", "", "auth", "sendMessage but still not auth");
                    } catch (Exception e) {
                        LogProxy.e(TAG, e.toString());
                    }

                    result = false;
                }
            } else {
                LogProxy.d(TAG, "sendMessage: no connection, packet =[" + packet.toString() + "]");
                result = false;
            }

        } else {
            LogProxy.d(TAG, "sendMessage: no connection, packet =[" + packet.toString() + "]");

            result = false;

        }

        // Example: a chat packet sent before login with a live connection and network: isAuth() is
        // false and mAuthenticated is false, so result is false and the packet moves from timeout
        // tracking to the resend queue.
        if (!result) {
            // 消息不能发送
            LogProxy.e(TAG, "still not auth2");
            packet.sendState = 1;

            // 如果不能发送
            // 1. 不应该再放入到 timeoutPacket
            // 2. 放入到 resendPacket
            UtilsResendPacket.getInstance().add(packet);
            UtilsTimeoutPacket.getInstance().leave(packet.id);

            // Only when the resend queue rejects the packet is onSendFailed called, so a queued
            // packet is not reported as failed yet.
            if (!UtilsResendPacket.getInstance().acceptResendPacket(packet)) {
                packet.onSendFailed();

            }
        }

        return result;
    }

    /**
     * Runs run() on a new thread per start. The volatile stop flag is polled by run() to skip work
     * and suppress notifications after stop() has been called.
     */
    private static abstract class BaseTask implements Runnable{

        /**
         * The 30000 default is always overwritten by the constructor.
         */
        protected int timeout = 30000;

        public volatile boolean stop = false;
        // 任务线程
        protected Thread thread;

        public BaseTask(int timeout) {
            this.timeout = timeout;
        }

        public void start(String name, boolean daemon) {
            thread = new Thread(this);
            if (!TextUtils.isEmpty(name)) {
                thread.setName(name);
            }
            thread.setDaemon(daemon);
            thread.start();
        }

        /**
         * The flag is set before onStop so a task woken by onStop already sees stop as true;
         * exceptions from onStop are only logged.
         */
        public void stop() {
            try {
                stop = true;
                onStop();
            } catch (Exception e) {
                LogProxy.e(TAG,"stop: ",e);
            }

        }

        @Override
        public abstract void run();


        public abstract void onStop();

    }

    /**
     * Sends one auth packet per attempt and waits on a PacketCollector for the reply.
     * packetCollector is shared with onStop, which runs on the caller's thread, so both sides
     * cancel and null it only while holding the AuthTask.class lock.
     */
    private static class AuthTask extends BaseTask{
        private NetCoreManager netCoreManager;
        private IAuthResultProcessor authResultProcessor;
        private UserInfo userInfo;
        private PacketCollector packetCollector = null;


        public AuthTask(NetCoreManager netCoreManager,UserInfo userInfo,int timeout) {
            super(timeout);
            this.userInfo = userInfo;
            this.netCoreManager = netCoreManager;
            // If no processor is found the task still runs, but any reply is then treated as
            // failure.
            authResultProcessor = (IAuthResultProcessor) CoreServiceLoader.load(IAuthResultProcessor.class).getService();
            if (null == authResultProcessor) {
                LogProxy.e(TAG, "AuthTask: ", new RuntimeException("IAuthResultProcessor should not be null"));
            }
        }


        @Override
        public void onStop() {
            // Canceling the collector and then interrupting the thread can end a wait in
            // nextResult early; thread is nulled so a repeated stop does not interrupt twice.
            synchronized (AuthTask.class) {
                if (packetCollector != null) {
                    packetCollector.cancel();
                    packetCollector = null;
                }
                Thread taskThread = thread;
                if (taskThread != null) {
                    thread = null;
                    LogProxy.d(TAG, "stop: interrupt the task");
                    taskThread.interrupt();
                }
            }
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            LogProxy.d(TAG, "run() called, auth start");
            if (stop) {
                LogProxy.d(TAG, "run() called, auth stop");
                return;
            }
            boolean authResult = false;


            //goto login: execute login request in sequence
            try {
                if (userInfo != null) {
                    // 有aid时重试3次，否则1次
                    int retryCountInt = !TextUtils.isEmpty(userInfo.aid) ? 3 : 1;
                    BaseMessage resultBody = null;
                    int forceBreakCount = 0;
                    // Pre-increment means that with 3 attempts and no reply the counter takes 1,
                    // 2, 3 and exits at 4, which the check after the loop reads as a timeout; a
                    // break on a reply leaves it at or below the limit.
                    while (++forceBreakCount <= retryCountInt) {
                        if (userInfo != null) {
                            resultBody = null;
                            IAuthMessageFactory authMessageFactory = (IAuthMessageFactory) CoreServiceLoader.load(IAuthMessageFactory.class).getService();
                            if (authMessageFactory != null) {
                                NetCoreConnection connection = netCoreManager.getConnection();
                                if (connection != null) {
                                    // The collector is created before the packet is sent so a
                                    // reply arriving right after the send is caught. With no
                                    // connection the collector stays null, nothing is sent and the
                                    // attempt is used up.
                                    packetCollector = connection.createPacketCollector(authMessageFactory.filter());
                                }

                                if (packetCollector != null) {


                                    // 构建命令
                                    BaseMessage authPacket = authMessageFactory.create(userInfo.pin, userInfo.aid, userInfo.token, userInfo.cr);

                                    LogUtils.d("PacketCollector", "sendAuth");
                                    // The packet goes out through the core context rather than
                                    // straight to the connection.
                                    netCoreManager.getCoreContext().send(authPacket);

                                    try {
                                        LogProxy.d(TAG, "run: before next result");
                                        resultBody = packetCollector.nextResult(timeout);
                                        LogProxy.d(TAG, "run: after next result");
                                    } catch (InterruptedException e) {
                                        LogProxy.e(TAG, "doActionAuth: ", e);
                                        // Rethrown so the outer handler ends the task without
                                        // further attempts.
                                        throw e;
                                    } catch (NullPointerException e) {
                                        LogProxy.e(TAG, "doActionAuth: packet collector null");
                                    } finally {

                                        LogProxy.d(TAG, "doActionAuth: collector cancel");
                                        synchronized (AuthTask.class) {
                                            if (packetCollector != null) {
                                                packetCollector.cancel();
                                                packetCollector = null;
                                            }
                                        }

                                    }
                                }

                            }
                        }


                        // A null resultBody means no reply within the timeout, or none was waited
                        // for, and only a monitoring track is recorded before the next attempt.
                        if (null != resultBody) {
                            if (authResultProcessor != null) {
                                authResult = authResultProcessor.process(userInfo,resultBody);
                                // The aid from the reply is copied into userInfo whether or not
                                // process accepted it.
                                userInfo.aid = resultBody.aid;
                            } else {
                                LogProxy.e(TAG, "run: ", new RuntimeException("IAuthResultProcessor should not be null"));
                                authResult = false;
                            }
                            // Any reply ends the retries, accepted or not.
                            break;
                        } else {
                            //如果在超时时间内，返回null，那么记录一次耗时
                            try {
                                MonitorUtils.putTrack("", "", "auth", "resultPacket is null 耗时：" + (System.currentTimeMillis() - startTime));
                            } catch (Exception e) {
                                LogProxy.e(TAG, e.toString());
                            }
                        }

                    }

                    //如果超时，没有成功
                    if (forceBreakCount > retryCountInt) {
                        LogProxy.d(TAG, "time out for auth count.info is forceBreakCount > 3");
                        try {
                            MonitorUtils.putTrack("", "", "auth", "time out for auth retryCount:" + retryCountInt);
                        } catch (Exception e) {
                            LogProxy.e(TAG, e.toString());
                        }
                    }

                    String resultText = "";
                    if (authResult) {
                        LogProxy.d(TAG, "run: auth success");
                        //通知
                        if (!stop) {
                            resultText = "success";
                            int state = 8;
                            // State 8 is stored in CoreState and broadcast with command 1000104
                            // and the current time.
                            CoreState.setState(CoreState.sState.setState(state));
                            ExBroadcast.notifyBroadcastServiceCommand(1000104, state, System.currentTimeMillis());
                            netCoreManager.setAuthenticated(true);
                            netCoreManager.setMyInfo(userInfo);

                            Message m = Message.obtain();
                            m.what = 1001032;
                            // The handler receives the reply serialized as JSON.
                            m.obj = JsonProxy.instance().toJson(resultBody);
                            netCoreManager.getCoreContext().sendHandlerMessage(m);
                        }
                    } else {
                        LogProxy.d(TAG, "run: auth failed");
                        //通知
                        if (!stop) {
                            resultText = "failed";
                            netCoreManager.setAuthenticated(false);
                            netCoreManager.setMyInfo(null);

                            Message m = Message.obtain();
                            m.what = 1001033;
                            // resultBody may be null here when every attempt went without a reply.
                            m.obj = JsonProxy.instance().toJson(resultBody);
                            netCoreManager.getCoreContext().sendHandlerMessage(m);
                        }

                    }

                    try {
                        long time = System.currentTimeMillis() - startTime;
                        LogProxy.d(TAG, "AUTH " + resultText + " 耗时： " + time);
                        MonitorUtils.putTrack("", "", "auth", resultText + " 耗时：" + time);
                    } catch (Exception e) {
                        LogProxy.e(TAG, e.toString());
                    }
                }

            } catch (InterruptedException e) {
                // An interrupt caused by stopAuth sets stop first, so that case stays silent;
                // other interrupts are reported as auth failure.
                if (!stop) {
                    netCoreManager.setAuthenticated(false);
                    netCoreManager.setMyInfo(null);

                    //通知
                    Message msg = Message.obtain();
                    msg.what = 1001033;
                    msg.obj = e.toString();
                    netCoreManager.getCoreContext().sendHandlerMessage(msg);
                    try {
                        long time = System.currentTimeMillis() - startTime;
                        LogProxy.d(TAG, "AUTH exception 耗时： " + time);
                        MonitorUtils.putTrack("", "", "auth", e.toString() + " 耗时： " + time);
                    } catch (Exception e1) {
                        LogProxy.e(TAG, e1.toString());
                    }
                }

            } finally {
                // Cleared only if no newer AuthTask has replaced this one in the meantime.
                synchronized (netCoreManager.mSyncObject) {
                    if (netCoreManager.mLoginTask == this) {
                        netCoreManager.mLoginTask = null;
                    }
                }
                // Dropping the references keeps a finished task from holding the manager alive.
                netCoreManager = null;
                authResultProcessor = null;
            }
        }
    }

    private static class ConnectTask extends BaseTask{

        private NetCoreManager netCoreManager;
        /**
         * Read by onStop from another thread so a connect in progress can be stopped.
         */
        private NetCoreConnection connection;

        public ConnectTask(NetCoreManager netCoreManager,int timeout) {
            super(timeout);
            this.netCoreManager = netCoreManager;

        }

        @Override
        public void onStop() {
            NetCoreConnection currentConnection = connection;
            if (currentConnection != null) {
                currentConnection.stop();
            }
        }

        @Override
        public void run() {
            LogProxy.d(TAG, "run() called, connect start");
            long startTime = System.currentTimeMillis();

            if (stop) {
                return;
            }

            boolean result = false;
            ArrayList<CoreState.ExceptionInfo> exceptionInfos = new ArrayList<CoreState.ExceptionInfo>();
            try {
                LogProxy.d(TAG, "run: current connect state = [" + netCoreManager.isConnected());
                // A new connection per run; it is not visible through getConnection until
                // installed below.
                connection = new NetCoreConnection(netCoreManager);

                //retry 2 times
                int retryCount = 2;
                // Example with retryCount 2: the check 2>0 leaves 1, the connect fails and the
                // thread sleeps 1s; the check 1>0 leaves 0, the connect fails and there is no
                // sleep; 0>0 ends the loop after two attempts.
                while (!connection.isConnected() && retryCount-- > 0) {
                    LogProxy.d(TAG, "retryTime:" + retryCount);
                    if (stop) {
                        result = false;
                        break;
                    }
                    result = connection.connect(exceptionInfos);
                    if (result) {
                        break;
                    } else {
                        if (retryCount > 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep is only logged and the next attempt goes
                                // ahead.
                                LogProxy.e(TAG, "run: ", e);
                            }
                        }
                    }
                }

                //no stop
                boolean installed;
                // Checking stop and installing under the manager's monitor, the same one
                // terminatePersistentConnection holds, means a connection is either never
                // installed or installed before disconnect detaches it. It is installed even when
                // both attempts failed.
                synchronized (netCoreManager) {
                    installed = !stop;
                    if (installed) {
                        netCoreManager.setConnection(connection);
                    }
                }
                if (installed) {
                    if (connection.isConnected()) {
                        LogProxy.d(TAG, "run: connect success");
                        if (!stop) {
                            int state = 5;
                            CoreState.setState(CoreState.sState.setState(state));
                            ExBroadcast.notifyBroadcastServiceCommand(1000104, state, System.currentTimeMillis());
                            // Handler message 1001026 reports a connected, installed connection.
                            netCoreManager.getCoreContext().sendHandlerMessage(1001026);
                            try {
                                long time = System.currentTimeMillis() - startTime;
                                LogProxy.d(TAG, "CONNECT success 耗时：" + time);
                                MonitorUtils.putTrack("", "", "connect", "success 耗时：" + time, "success");
                            } catch (Exception e) {
                                LogProxy.e(TAG, e.toString());
                            }
                        }
                    } else {
                        LogProxy.d(TAG, "run: connect failed");
                        if (!stop) {
                            Message msg = Message.obtain();
                            msg.what = 1001027;
                            JSONObject obj = new JSONObject();
                            // exceptionInfos holds whatever connect recorded across both attempts
                            // and is sent as JSON under "connect_failed".
                            obj.putOpt("connect_failed", JsonProxy.instance().toJson(exceptionInfos));
                            msg.obj = obj.toString();
                            netCoreManager.getCoreContext().sendHandlerMessage(msg);
                            try {
                                long time = System.currentTimeMillis() - startTime;
                                LogProxy.d(TAG, "CONNECT failed 耗时：" + time);
                                MonitorUtils.putTrack("", "", "connect", "failed 耗时：" + time, "failure");
                            } catch (Exception e) {
                                LogProxy.e(TAG, e.toString());
                            }
                        }
                    }


                }
                //stop
                else {
                    LogProxy.d(TAG, "run: connect stopped");
                    // The connection was never installed, so this task must close it itself.
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogProxy.e(TAG, "run: ", e);
                // Covers exceptions such as the JSONException putOpt can throw; the connection is
                // disconnected before reporting failure.
                if (connection != null) {
                    connection.disconnect();
                }

                if (!stop) {
                    Message msg = Message.obtain();
                    msg.what = 1001027;
                    msg.obj = e.toString();
                    netCoreManager.getCoreContext().sendHandlerMessage(msg);
                    try {
                        long time = System.currentTimeMillis() - startTime;
                        LogProxy.d(TAG, "CONNECT exception 耗时：" + time);
                        MonitorUtils.putTrack("", "", "connect", e.toString() + " 耗时：" + time, "failure");
                    } catch (Exception e1) {
                        LogProxy.e(TAG, e1.toString());
                    }
                }

            } finally {
                // Same rule as in AuthTask: only the current task clears the manager's reference.
                synchronized (netCoreManager.mSyncObject) {
                    if (netCoreManager.mConnectTask == this) {
                        netCoreManager.mConnectTask = null;
                    }
                }
                netCoreManager = null;
                connection = null;
            }



        }
    }

}

/*
 * Owns one TCP or TLS socket to a tracker access point, chosen by trying each in turn. A
 * successful connect starts a daemon reader that decodes frames, parses them into typed messages,
 * hands each to the registered collectors, clears its wait in UtilsTimeoutPacket and queues it in
 * UtilsIncomePacket. Writes go through sendPacket under the object lock. A read or write failure
 * runs onBroken, which stops heartbeats, closes the socket and posts 1001028 to the service
 * handler. Nothing in the class clears mStopped, so a stopped or broken instance does not connect
 * again.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tracker.HostTracePools;
import jd.jszt.jimcore.core.tracker.database.TrackerEntity;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tcp.messageType.MessageType;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.CoreThreadManager;

/**
 * 一条长连接。帧格式：4 字节大端长度 + UTF-8 JSON（BaseMessage 信封）。
 * 读线程把下行包交给收集器、超时队列和收包队列；读失败时以 1001028 通知服务。
 */
public class NetCoreConnection {
    private static final String TAG = "NetCoreConnection";
    /**
     * 4 MiB cap on a frame body; the reader treats a larger or non-positive length as a broken
     * stream.
     */
    private static final int MAX_FRAME = 4 * 1024 * 1024;

    private final NetCoreManager mManager;
    /**
     * Copy-on-write, so the reader thread can iterate while other threads add or cancel
     * collectors.
     */
    private final CopyOnWriteArrayList<PacketCollector> mCollectors = new CopyOnWriteArrayList<>();
    /**
     * Holds the plain socket during a connect attempt so stop can close it midway, and the TLS
     * wrapper once connected.
     */
    private volatile Socket mSocket;
    private volatile DataOutputStream mOut;
    /**
     * One-way flag set by stop, disconnect and onBroken; it ends the connect loop and the reader
     * loop and makes later onBroken calls return early.
     */
    private volatile boolean mStopped;
    private volatile TrackerEntity mCurrentTracker;
    /**
     * Heartbeat scheduler, replaced on each startKeepAlive and guarded by the synchronized start
     * and stop methods.
     */
    private ScheduledExecutorService mKeepAlive;

    public NetCoreConnection(NetCoreManager manager) {
        mManager = manager;
    }

    /**
     * 依次尝试接入点，连上一个即返回 true；失败原因记入 exceptionInfos
     */
    public boolean connect(ArrayList<CoreState.ExceptionInfo> exceptionInfos) {
        // Access points are tried in list order; the first one that connects wins and the rest are
        // not tried.
        ArrayList<TrackerEntity> aps = HostTracePools.getTrackerTcpAPNs();
        for (TrackerEntity ap : aps) {
            if (mStopped) {
                return false;
            }
            Socket socket = null;
            try {
                socket = new Socket();
                // Published before the blocking connect so that stop on another thread can close
                // it and abort the wait.
                mSocket = socket;
                socket.connect(new InetSocketAddress(ap.host, ap.port), NetworkConstantEvn.TCP_CONNECT_TIMEOUT);
                if (ap.ssl == 1) {
                    // With ssl 1 the connected socket is wrapped in TLS; autoClose true means
                    // closing the wrapper also closes the plain socket.
                    socket = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, ap.host, ap.port, true);
                }
                // Read timeout: silence longer than TCP_SOCKET_SO_TIMEOUT makes readInt throw in
                // the reader, which is handled as a broken connection.
                socket.setSoTimeout(NetworkConstantEvn.TCP_SOCKET_SO_TIMEOUT);
                socket.setKeepAlive(true);
                // Tracker access points are bare IPs ("ips"), which a certificate for the service's
                // domain does not name; only named hosts are checked.
                if (socket instanceof SSLSocket && !isIpLiteral(ap.host)) {
                    SSLSocket sslSocket = (SSLSocket) socket;
                    // Forcing the handshake here makes the peer certificate available in the
                    // session for the hostname check.
                    sslSocket.startHandshake();
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(ap.host, sslSocket.getSession())) {
                        throw new SSLPeerUnverifiedException("hostname mismatch: " + ap.host);
                    }
                }
                // stop may have run during the handshake; checking again keeps a stopped
                // connection from starting a reader.
                if (mStopped) {
                    socket.close();
                    return false;
                }
                mSocket = socket;
                mOut = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                // Records the resolved IP on the tracker entry, or null when the socket reports no
                // address.
                ap.address = socket.getInetAddress() == null ? null : socket.getInetAddress().getHostAddress();
                mCurrentTracker = ap;
                // From here the connection is live: isConnected is true now that mOut is set, and
                // the reader starts delivering packets.
                startReader(socket);
                LogProxy.d(TAG, "connect: connected to " + ap);
                return true;
            } catch (Exception e) {
                LogProxy.e(TAG, "connect: " + ap + " failed " + e);
                // One entry per failed access point, e.g. two failures and then a success leave
                // two entries and return true.
                exceptionInfos.add(new CoreState.ExceptionInfo(ap.host, ap.port, e.toString()));
                // Closes the local socket, which may already be the TLS wrapper, so a half-set-up
                // attempt is gone before the next one.
                closeQuietly(socket);
            }
        }
        return false;
    }

    public boolean isConnected() {
        Socket socket = mSocket;
        // True only if every part holds: not stopped, an output stream from a successful connect,
        // and a connected socket that is still open.
        return !mStopped && mOut != null && socket != null && socket.isConnected() && !socket.isClosed();
    }

    public TrackerEntity getCurrentTracker() {
        return mCurrentTracker;
    }

    /**
     * 中止正在进行的连接
     */
    public void stop() {
        // Only closes the socket; the reader then fails and onBroken returns early because
        // mStopped is already set, so no 1001028 is posted, and heartbeats and collectors are left
        // as they are.
        mStopped = true;
        closeQuietly(mSocket);
    }

    public void disconnect() {
        mStopped = true;
        stopKeepAlive();
        closeQuietly(mSocket);
        // Cancelling removes each collector from mCollectors and makes it drop further packets;
        // callers blocked in nextResult wait until their own timeout.
        for (PacketCollector collector : mCollectors) {
            collector.cancel();
        }
    }

    /**
     * Writes one frame, a 4-byte big-endian length and then the UTF-8 JSON, e.g. {"a":1} is 7
     * bytes, so the header is 00 00 00 07.
     */
    public boolean sendPacket(BaseMessage packet) {
        DataOutputStream out = mOut;
        if (out == null || packet == null) {
            return false;
        }
        String json = packet.toJson();
        if (json == null) {
            return false;
        }
        try {
            // The length counts encoded bytes, not chars, so multi-byte text is measured after
            // encoding.
            byte[] data = json.getBytes(StandardCharsets.UTF_8);
            // Locked on this so the heartbeat thread and other senders cannot interleave one
            // frame's header with another's body.
            synchronized (this) {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
            LogProxy.d(TAG, "sendPacket: " + json);
            return true;
        } catch (IOException e) {
            LogProxy.e(TAG, "sendPacket: ", e);
            // A write failure tears the connection down the same way a read failure does.
            onBroken(e.toString());
            return false;
        }
    }

    /**
     * Create the collector before sending the request it waits for, or a fast reply can arrive
     * while no collector is registered.
     */
    public PacketCollector createPacketCollector(IPacketFilter filter) {
        PacketCollector collector = new PacketCollector(this, filter);
        mCollectors.add(collector);
        return collector;
    }

    void removePacketCollector(PacketCollector collector) {
        mCollectors.remove(collector);
    }

    /**
     * 认证后按心跳间隔发心跳
     */
    public synchronized void startKeepAlive() {
        stopKeepAlive();
        // With no registered factory no heartbeats are sent at all.
        final IHeartbeatFactory factory = CoreServiceLoader.load(IHeartbeatFactory.class).getService();
        if (factory == null) {
            return;
        }
        // A single thread sends at a fixed rate, the first heartbeat after one full period rather
        // than at once.
        mKeepAlive = Executors.newSingleThreadScheduledExecutor(new CoreThreadManager.CoreThreadFactory("KeepAlive"));
        long period = NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND;
        mKeepAlive.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                BaseMessage hb = factory.create();
                // Skipped while not connected; the task keeps being scheduled until stopKeepAlive.
                if (hb != null && isConnected()) {
                    // Goes through the service's send rather than straight to this connection.
                    mManager.getCoreContext().send(hb);
                }
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopKeepAlive() {
        if (mKeepAlive != null) {
            // shutdownNow also interrupts a heartbeat that is being sent.
            mKeepAlive.shutdownNow();
            mKeepAlive = null;
        }
    }

    private void startReader(final Socket socket) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads from the socket it was given, not from mSocket, which another attempt
                    // may replace.
                    DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    while (!mStopped) {
                        int len = in.readInt();
                        // A bad length cannot be resynchronised, so the stream is dropped, e.g.
                        // 5000000 fails and 4194304 is accepted.
                        if (len <= 0 || len > MAX_FRAME) {
                            throw new IOException("bad frame length " + len);
                        }
                        byte[] data = new byte[len];
                        // readFully blocks until the whole body is in, or throws EOFException if
                        // the peer closes in the middle of a frame.
                        in.readFully(data);
                        onPacket(new String(data, StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    // Catches EOF, read timeouts, bad lengths and the close done by stop or
                    // disconnect; onBroken ignores the last case because mStopped is already set.
                    onBroken(e.toString());
                }
            }
        }, "NetCoreConnection-Reader");
        // Daemon, so a reader left blocked does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    private void onPacket(String json) {
        LogProxy.d(TAG, "onPacket: " + json);
        BaseMessage packet = parse(json);
        if (packet == null) {
            return;
        }
        // The raw JSON and the owning service are attached before any consumer sees the packet.
        packet.originPacket = json;
        packet.coreContext = mManager.getCoreContext();
        // Collectors see the packet first, on the reader thread; the income queue handles it later
        // on its own thread.
        for (PacketCollector collector : mCollectors) {
            collector.processPacket(packet);
        }
        // A reply carries the id of its request, so this cancels that request's timeout; for a
        // packet with no pending request it does nothing.
        UtilsTimeoutPacket.getInstance().leave(packet.id);
        UtilsIncomePacket.getInstance().add(packet);
    }

    /**
     * 按 type 找到注册的下行协议类解析，未注册的按 BaseMessage 解析
     */
    static BaseMessage parse(String json) {
        try {
            // First pass reads only the envelope, to learn the type.
            BaseMessage base = JsonProxy.instance().fromJson(json, BaseMessage.class);
            if (base == null || TextUtils.isEmpty(base.type)) {
                return base;
            }
            // Unregistered types stay plain BaseMessage, which UtilsIncomePacket forwards as event
            // messages.
            Class<? extends BaseMessage> cls = MessageType.tcpDownProtocolTypeClasses.get(base.type);
            if (cls == null) {
                return base;
            }
            BaseMessage typed = JsonProxy.instance().fromJson(json, cls);
            // Second pass into the registered class; parse gets the typed object, the envelope and
            // the class to finish decoding.
            return typed.parse(json, base, cls);
        } catch (Exception e) {
            LogProxy.e(TAG, "parse: " + json, e);
            // A frame that fails to parse is dropped without breaking the connection.
            return null;
        }
    }

    private void onBroken(String reason) {
        // Only the first failure is reported; after disconnect, stop or an earlier break, calls
        // return at once.
        if (mStopped) {
            return;
        }
        mStopped = true;
        stopKeepAlive();
        closeQuietly(mSocket);
        LogProxy.e(TAG, "connection broken: " + reason);
        Message msg = Message.obtain();
        msg.what = 1001028;
        msg.obj = reason;
        mManager.getCoreContext().sendHandlerMessage(msg);
    }

    private static boolean isIpLiteral(String host) {
        return host != null && (host.indexOf(':') >= 0 || host.matches("\\d{1,3}(\\.\\d{1,3}){3}"));
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

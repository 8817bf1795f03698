/*
 * Queues packets from one connection that pass its filter, so a caller can block for the next one
 * with a timeout; a null filter accepts every packet. Cancelling detaches it from the connection
 * and drops later packets, while ones already queued can still be polled.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 按过滤器收集连接上收到的包，调用方阻塞等待下一个
 */
public class PacketCollector {
    private final IPacketFilter mFilter;
    private final LinkedBlockingQueue<BaseMessage> mResults = new LinkedBlockingQueue<>();
    private final NetCoreConnection mConnection;
    private volatile boolean mCanceled;

    PacketCollector(NetCoreConnection connection, IPacketFilter filter) {
        mConnection = connection;
        mFilter = filter;
    }

    void processPacket(BaseMessage packet) {
        // Runs on the reader thread; the queue is unbounded, so offer never blocks the reader.
        if (!mCanceled && packet != null && (mFilter == null || mFilter.accept(packet))) {
            mResults.offer(packet);
        }
    }

    /**
     * 等待下一个符合的包，超时返回 null
     */
    public BaseMessage nextResult(long timeout) throws InterruptedException {
        // Timeout in milliseconds; zero or less returns at once with whatever is queued, or null.
        return mResults.poll(timeout, TimeUnit.MILLISECONDS);
    }

    public void cancel() {
        if (!mCanceled) {
            mCanceled = true;
            mConnection.removePacketCollector(this);
        }
    }
}

/*
 * Singleton queue that one daemon worker drains in arrival order. For each packet the worker marks
 * it processing, forwards the raw JSON of plain BaseMessage packets, runs doProcess and then
 * onAction with the shared cache, and runs onGlobalAction only if the queue is empty afterwards.
 * start and stop can be called repeatedly: a stopped worker exits and the next start creates a new
 * one.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.im.config.JDIMMsgConfig;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 收包队列：一个线程按到达顺序处理下行包（doProcess，再 onAction）；
 * 未注册类型的包（非聊天消息、回执或控制应答）是事件消息，其 JSON 交给业务层的 onReceiveEventMsg
 */
public class UtilsIncomePacket {
    private static final String TAG = "UtilsIncomePacket";
    private static final UtilsIncomePacket sInstance = new UtilsIncomePacket();
    private final LinkedBlockingQueue<BaseMessage> mQueue = new LinkedBlockingQueue<>();
    /** 处理中共享的会话缓存（sessionId -> 最新一条消息） */
    private final ConcurrentHashMap<String, Object> mCache = new ConcurrentHashMap<>();
    private volatile Thread mWorker;
    private volatile long mStartTimeStamp;

    public static UtilsIncomePacket getInstance() {
        return sInstance;
    }

    public synchronized void start() {
        if (mWorker != null) {
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once stop clears mWorker or a later start replaces it, so an old
                // worker quits even if a new one is running.
                while (mWorker == Thread.currentThread()) {
                    BaseMessage packet;
                    try {
                        packet = mQueue.take();
                    } catch (InterruptedException e) {
                        // An interrupt from stop ends the worker while it waits for a packet.
                        return;
                    }
                    try {
                        packet.mActionState = BaseMessage.ActionState.PROCESSING;
                        JDIMMsgConfig msgReceive = JIMServiceBusinessRegistry.getMsgReceive();
                        // Exact class match: registered subclasses never count as event messages.
                        if (packet.getClass() == BaseMessage.class && msgReceive != null) {
                            msgReceive.onReceiveEventMsg(packet.originPacket);
                        }
                        packet.doProcess();
                        packet.onAction(mCache);
                        // E.g. three packets arriving together: only the third finds the queue
                        // empty, so onGlobalAction runs once, with the cache built by all three.
                        if (mQueue.isEmpty()) {
                            packet.onGlobalAction(mCache);
                        }
                    } catch (Exception e) {
                        // A failing packet is logged and skipped; the worker keeps going.
                        LogProxy.e(TAG, "process " + packet.type, e);
                    } finally {
                        // Set even after an exception, so a packet never stays in PROCESSING.
                        packet.mActionState = BaseMessage.ActionState.COMPLETE;
                    }
                }
            }
        }, "IncomePacket");
        // Daemon, so the worker does not keep the process alive.
        worker.setDaemon(true);
        // Published before start, so the loop's identity check passes on its first pass.
        mWorker = worker;
        worker.start();
    }

    public synchronized void stop() {
        Thread worker = mWorker;
        mWorker = null;
        if (worker != null) {
            worker.interrupt();
        }
    }

    public void add(BaseMessage packet) {
        if (packet != null) {
            // Unbounded, so the reader thread never blocks here; null is ignored.
            mQueue.offer(packet);
        }
    }

    public void clear() {
        // Drops queued packets and cached sessions; a packet already being processed still
        // finishes.
        mQueue.clear();
        mCache.clear();
    }

    public void resetStartTimeStamp() {
        mStartTimeStamp = System.currentTimeMillis();
    }
}

/*
 * Singleton that tracks outgoing packets waiting for a reply, keyed by id, with one task per
 * packet on a single timer thread. trigger registers or re-registers a packet, and leave cancels
 * the task and removes the packet when a reply with the same id arrives. A task that fires first
 * removes the packet and calls onTimeout. Whichever side removes the packet entry is the only one
 * that acts.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.CoreThreadManager;

/**
 * 等待回包的上行包：回包（同 id）到达时离开，超时未回则 onTimeout
 */
public class UtilsTimeoutPacket {
    private static final UtilsTimeoutPacket sInstance = new UtilsTimeoutPacket();
    private final Map<String, BaseMessage> mPackets = new ConcurrentHashMap<>();
    private final Map<String, ScheduledFuture<?>> mTimers = new ConcurrentHashMap<>();
    private final ScheduledExecutorService mScheduler =
            Executors.newSingleThreadScheduledExecutor(new CoreThreadManager.CoreThreadFactory("TimeoutPacket"));

    public static UtilsTimeoutPacket getInstance() {
        return sInstance;
    }

    public void trigger(final BaseMessage packet) {
        // Packets with no id, or that do not support timeouts, are never tracked.
        if (packet == null || packet.id == null || !packet.supportTimeout()) {
            return;
        }
        // Re-triggering an id first cancels its old timer, so a packet never has two running.
        leave(packet.id);
        // The deadline is now plus TCP_PROTOCOL_REQUEST_TIMEOUT, e.g. a 10000 ms setting at time T
        // gives T+10000.
        packet.timeoutTimestamp = System.currentTimeMillis() + NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT;
        packet.timeoutMapKey = packet.id;
        mPackets.put(packet.id, packet);
        mTimers.put(packet.id, mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                mTimers.remove(packet.id);
                // If leave removed the packet first, this remove returns null and onTimeout is
                // skipped.
                if (mPackets.remove(packet.id) != null) {
                    packet.onTimeout();
                }
            }
        }, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS));
    }

    /**
     * 收到回包：返回等待中的原包（没有为 null）
     */
    public BaseMessage leave(String id) {
        if (id == null) {
            return null;
        }
        ScheduledFuture<?> timer = mTimers.remove(id);
        if (timer != null) {
            // cancel(false) does not interrupt a task that has already started; that task then
            // finds the packet gone and does nothing.
            timer.cancel(false);
        }
        return mPackets.remove(id);
    }

    public void clear() {
        mPackets.clear();
    }

    public void removeAllHandlerMessage() {
        // Cancels the timers but keeps the waiting packets, so none of them times out until it is
        // triggered again.
        for (ScheduledFuture<?> timer : mTimers.values()) {
            timer.cancel(false);
        }
        mTimers.clear();
    }

    /**
     * 重新认证后：等待中的包重新计时
     */
    public void resetTheWorld() {
        removeAllHandlerMessage();
        // Each waiting packet gets a full fresh timeout from now; trigger removes and re-adds its
        // entry, which iterating a ConcurrentHashMap tolerates.
        for (BaseMessage packet : mPackets.values()) {
            trigger(packet);
        }
    }
}

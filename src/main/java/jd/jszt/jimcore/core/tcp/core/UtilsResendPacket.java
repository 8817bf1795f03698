/*
 * Singleton holding packets that could not be sent. resend empties the list and pushes each packet
 * through CoreServiceManager again with resendTime raised, and add accepts a packet only while
 * resendTime is below three.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tcp.serviceManager.CoreServiceManager;

/**
 * 未能发出的包，认证成功后重发
 */
public class UtilsResendPacket {
    private static final int MAX_RESEND = 3;
    private static final UtilsResendPacket sInstance = new UtilsResendPacket();
    private final CopyOnWriteArrayList<BaseMessage> mPackets = new CopyOnWriteArrayList<>();

    public static UtilsResendPacket getInstance() {
        return sInstance;
    }

    public void add(BaseMessage packet) {
        // Starting at 0, a packet that keeps failing is resent as 1, 2 and 3, and then add rejects
        // it, so it is resent at most three times; duplicates are judged by equals.
        if (packet != null && packet.supportResend() && packet.resendTime < MAX_RESEND && !mPackets.contains(packet)) {
            mPackets.add(packet);
        }
    }

    public void remove(BaseMessage packet) {
        mPackets.remove(packet);
    }

    /**
     * 是否在重发队列里等待
     */
    public boolean acceptResendPacket(BaseMessage packet) {
        return mPackets.contains(packet);
    }

    public void clear() {
        mPackets.clear();
    }

    public void resend() {
        ArrayList<BaseMessage> list = new ArrayList<>(mPackets);
        // Removing exactly the snapshot keeps packets that are added again during the loop for the
        // next resend.
        mPackets.removeAll(list);
        for (BaseMessage packet : list) {
            packet.resendTime++;
            CoreServiceManager.getInstance().sendPacket(packet);
        }
    }
}

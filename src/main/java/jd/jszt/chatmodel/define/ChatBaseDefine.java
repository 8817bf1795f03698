/*
 * Static helpers that pack and test flag bits in message type values and compare message states
 * with fixed numbers; nothing is stored.
 */
package jd.jszt.chatmodel.define;

/**
 * msgType 编码和消息状态判断。
 * msgType 低 16 位为消息类型（1 文本，2 图片，3 语音，4 文件，5 视频，7 表情，8 gif，10 撤回...），
 * 高位为子类型（maskType(类型, 子类型)）。
 */
public class ChatBaseDefine {
    private static final int TYPE_MASK = 0xFFFF;
    /**
     * Bit 30, outside both the type bits and the subtype bits that maskType writes.
     */
    private static final int UP_FLAG = 0x40000000;
    /**
     * Bits 32 and 33 exist only in long flags, so makeSecret and makeImport take and return long.
     */
    private static final long SECRET_FLAG = 1L << 32;
    private static final long IMPORT_FLAG = 1L << 33;

    public static boolean isUp(int flag) {
        return (flag & UP_FLAG) != 0;
    }

    public static int getType(int flag) {
        return flag & TYPE_MASK;
    }

    public static int maskType(int flag, int type) {
        // Keeps the low 16 type bits and puts 14 subtype bits at positions 16 to 29, clear of bit
        // 30; for example, maskType(2, 3) = 0x30002 = 196610.
        return (flag & TYPE_MASK) | ((type & 0x3FFF) << 16);
    }

    public static long makeSecret(long flag) {
        return flag | SECRET_FLAG;
    }

    public static long makeImport(long flag) {
        return flag | IMPORT_FLAG;
    }

    /** 对方消息已读（状态 7） */
    public static boolean isMsgRead(int state) {
        return state == 7;
    }

    /** 我发出的消息对方已读 */
    public static boolean isMyMsgRead(int state) {
        return state == 7;
    }

    /** 我发出的消息对方未读（已送达） */
    public static boolean isMyMsgUnRead(int state) {
        return state == 4;
    }
}

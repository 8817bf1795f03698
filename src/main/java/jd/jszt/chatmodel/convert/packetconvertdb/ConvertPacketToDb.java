/*
 * Turns a downstream chat_message packet into a chatMessage row ready to save. The envelope gives
 * id, mid, session, group, time, sender and receiver, and the body gives type, JSON, vendor and
 * the @ list. Returns null for a null packet or for one whose body is not a chat message body.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 下行 chat_message 转为 chatMessage 行（状态已由 ChatStateUtils 算好）
 */
public class ConvertPacketToDb {

    public DbChatMessage convertPacketToDb(TcpChatMessageBase packet) {
        if (packet == null || !(packet.body instanceof TcpChatMessageBase.Body)) {
            return null;
        }
        TcpChatMessageBase.Body body = (TcpChatMessageBase.Body) packet.body;
        DbChatMessage db = new DbChatMessage();
        db.msgId = packet.id;
        db.msgType = body.msgType;
        db.mid = packet.mid;
        db.sessionId = packet.sessionId;
        db.msg = body.msg;
        db.timestamp = packet.timestamp;
        // Both time columns take the packet timestamp.
        db.sentTimestamp = packet.timestamp;
        db.gid = packet.gid;
        // A missing from or to leaves the sender or receiver columns null.
        if (packet.from != null) {
            db.sender = packet.from.pin;
            db.senderApp = packet.from.app;
        }
        if (packet.to != null) {
            db.receiver = packet.to.pin;
            db.receiverApp = packet.to.app;
        }
        db.state = packet.state;
        db.readState = packet.readState;
        db.venderId = body.venderId;
        // flag becomes 1 only when the @ list contains MyInfo.owner(); a missing list gives 0.
        db.flag = body.atPins != null && body.atPins.contains(MyInfo.owner()) ? 1 : 0;
        db.pull = packet.pull;
        return db;
    }
}

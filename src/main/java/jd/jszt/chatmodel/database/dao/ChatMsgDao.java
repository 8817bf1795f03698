/*
 * Thin layer over ChatMsgDaoImpl for chat message reads and writes. It fixes the state numbers and
 * page size so callers never pass them: paging queries exclude drafts and deleted rows, unread
 * counts use state 6, marking read writes 7, and draft access uses 1. Most methods return what the
 * impl returns; only id batching, the choice of paging anchor and the max-mid lookup add logic
 * here.
 */
package jd.jszt.chatmodel.database.dao;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.database.table.DbChatMessage;

/**
 * chatMessage 表的业务入口：把消息状态（0 删除，1 草稿，6 未读，7 已读）代入 ChatMsgDaoImpl 的查询
 */
public class ChatMsgDao {
    private static final int STATE_DELETED = 0;
    private static final int STATE_DRAFT = 1;
    private static final int STATE_UNREAD = 6;
    private static final int STATE_READ = 7;
    /** 每页条数 */
    private static final int PAGE = 20;

    /**
     * The impl signals a failed insert with -1; any other result counts as saved.
     */
    public static boolean saveChatMsg(DbChatMessage msg) {
        return ChatMsgDaoImpl.saveChatMsg(msg) != -1;
    }

    public static boolean existMsg(String msgId) {
        return ChatMsgDaoImpl.existMsg(msgId);
    }

    public static DbChatMessage getMsgByMsgId(String msgId) {
        return ChatMsgDaoImpl.getMsgByMsgId(msgId);
    }

    /**
     * Looks ids up one by one in input order and skips ids with no row; a null list gives an empty
     * list, never null.
     */
    public static ArrayList<DbChatMessage> getMsgByMsgIds(ArrayList<String> msgIds) {
        ArrayList<DbChatMessage> list = new ArrayList<>();
        if (msgIds != null) {
            for (String msgId : msgIds) {
                DbChatMessage msg = ChatMsgDaoImpl.getMsgByMsgId(msgId);
                if (msg != null) {
                    list.add(msg);
                }
            }
        }
        return list;
    }

    public static String getSessionIdByMsgId(String msgId) {
        return ChatMsgDaoImpl.getSessionIdByMsgId(msgId);
    }

    /**
     * 最新一页（按时间倒序），不含草稿和已删除
     */
    public static List<DbChatMessage> firstLoadLocalMsg(String sessionId) {
        return ChatMsgDaoImpl.getLastLimitMessages(sessionId, STATE_DRAFT, STATE_DELETED, PAGE);
    }

    /**
     * 锚点之前的一页（按时间倒序）
     */
    public static List<DbChatMessage> loadMoreLocalMsg(String sessionId, long mid, long timestamp) {
        // A positive mid anchors the next page on both mid and time; a mid of 0 or less pages by
        // timestamp alone.
        if (mid > 0) {
            return ChatMsgDaoImpl.getMoreLastLimitMessages(sessionId, mid, timestamp, STATE_DRAFT, STATE_DELETED, PAGE);
        }
        return ChatMsgDaoImpl.getMoreLastLimitMessagesNoneMid(sessionId, timestamp, STATE_DRAFT, STATE_DELETED, PAGE);
    }

    public static DbChatMessage getMaxMsg(String sessionId) {
        long maxMid = ChatMsgDaoImpl.getMaxMid(sessionId);
        // When the impl reports no positive mid, this returns null without a second query.
        return maxMid > 0 ? ChatMsgDaoImpl.getMaxMidMsg(sessionId, maxMid) : null;
    }

    public static DbChatMessage getPreMsg(String sessionId, long timestamp) {
        return ChatMsgDaoImpl.getPreMsg(sessionId, timestamp);
    }

    public static DbChatMessage getNextMsg(String sessionId, long timestamp) {
        return ChatMsgDaoImpl.getNextMsg(sessionId, timestamp);
    }

    public static int getUnReadCount(String sessionId) {
        // Counts rows in state 6 only.
        return ChatMsgDaoImpl.getUnReadCount(sessionId, STATE_UNREAD);
    }

    public static int getUnReadAtMeCount(String sessionId) {
        return ChatMsgDaoImpl.getUnReadAtMeCount(sessionId, STATE_UNREAD);
    }

    public static long getMinUnreadAtmeMid(String sessionId) {
        return ChatMsgDaoImpl.getMinUnreadAtmeMid(sessionId, STATE_UNREAD);
    }

    public static ArrayList<DbChatMessage> getAllUnReadMsgByAt(String sessionId, long maxTimestamp, long minMid) {
        return ChatMsgDaoImpl.getAllUnReadMsgByAt(sessionId, maxTimestamp, minMid);
    }

    public static DbChatMessage getDraftMsg(String sessionId) {
        return ChatMsgDaoImpl.getDraftMsg(sessionId, STATE_DRAFT);
    }

    public static void deleteDraftMsg(String sessionId) {
        ChatMsgDaoImpl.deleteDraftMsg(sessionId, STATE_DRAFT);
    }

    /**
     * 会话内未读的都置为已读
     */
    public static void updateAllChatRead(String sessionId) {
        ChatMsgDaoImpl.updateAllRead(sessionId, STATE_READ);
    }

    public static void updateMsgState(String msgId, int state) {
        // The new state goes in as given, for example 5 from MsgStateUploadListener on upload
        // failure; the deleted state 0 is handed to the impl alongside it.
        ChatMsgDaoImpl.updateMsgState(msgId, state, STATE_DELETED);
    }

    public static void updateMsgMid(String msgId, long mid) {
        ChatMsgDaoImpl.updateMsgMid(msgId, mid);
    }

    public static void updateMsgContent(String msgId, String msg) {
        ChatMsgDaoImpl.updateMsgContent(msgId, msg);
    }

    public static void updateMsgTime(String msgId, long time) {
        ChatMsgDaoImpl.updateMsgTime(msgId, time);
    }

    public static void deleteMsg(String msgId) {
        ChatMsgDaoImpl.deleteMsg(msgId);
    }

    public static void deleteMsg(ArrayList<String> msgIds) {
        ChatMsgDaoImpl.deleteMsg(msgIds);
    }

    public static void deleteAllMsg() {
        // Hands the deleted state 0 to the impl, as the per-session variant below does.
        ChatMsgDaoImpl.deleteAllMsg(STATE_DELETED);
    }

    public static void deleteAllMsg(String sessionId) {
        ChatMsgDaoImpl.deleteAllMsg(sessionId, STATE_DELETED);
    }
}

/*
 * Stores and queries chat messages in the chatMessage table, taking the database from
 * ConversationDatabaseHelper.getDatabase() again on each call rather than holding it. Statements
 * are built with String.format: numeric filters go straight into the SQL text, and session or
 * message ids are bound as "?" arguments. Reads go through a Cursor that is closed in a finally
 * block. Full rows are read with the SQL_ALL_COLUMN projection and turned into DbChatMessage
 * objects by createMsgFromCursor, so that column order is shared by every full-row query. Most
 * failures are logged and turned into a default result (null, 0, -1 or false) instead of being
 * thrown. Batch methods open one transaction and call the single-item method for each element.
 */
package jd.jszt.chatmodel.database.dao;

import android.content.ContentValues;

import androidx.collection.ArrayMap;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * Holds no instance state. The constructor is empty, and every other member is static, sharing
 * only the two constants below.
 */
public class ChatMsgDaoImpl {

    /**
     * Projection used by every full-row SELECT. Its order is the positional contract for
     * createMsgFromCursor: id must stay at index 0 and failureBody at index 31, so reordering or
     * inserting a column here means changing the indices there too. reserve1 to reserve3 are
     * written by saveChatMsg but are not listed here, so they never come back from a read in this
     * class.
     */
    private static String SQL_ALL_COLUMN = "id, msgId, msgType, mid, sessionId, msg, timestamp, sentTimestamp, gid, "
            + "sender, senderApp, receiver, receiverApp, ext, expire, readTime, tState, state, readState, search, type"
            + ", venderId, entry, groupId, param, chatinfo, keyWordPrompt, urlPromptMap, contentTranslate, actionCode"
            + ", flag, failureBody";

    /**
     * Tag passed to LogProxy.e by the catch blocks that log.
     */
    private static final String TAG = "ChatMsgDaoImpl";

    public ChatMsgDaoImpl() {
    }

    /**
     * Inserts one row with every field of msg and returns the row id that insert reports. It
     * returns -1 when insert itself reports failure, and also when any Exception or Throwable is
     * caught. A null msg throws a NullPointerException on the first put, which is caught, so the
     * result is -1.
     */
    public static long saveChatMsg(DbChatMessage msg) {

        try {
            // id is never put, so its value for the new row comes from the table definition and
            // not from msg.id. Each key must match a column name in chatMessage exactly.
            ContentValues cv = new ContentValues();
            cv.put("msgId", msg.msgId);
            cv.put("msgType", msg.msgType);
            cv.put("mid", msg.mid);
            cv.put("sessionId", msg.sessionId);
            cv.put("msg", msg.msg);
            cv.put("timestamp", msg.timestamp);
            cv.put("sentTimestamp", msg.sentTimestamp);
            cv.put("gid", msg.gid);
            cv.put("sender", msg.sender);
            cv.put("senderApp", msg.senderApp);
            cv.put("receiver", msg.receiver);
            cv.put("receiverApp", msg.receiverApp);
            cv.put("ext", msg.ext);
            cv.put("expire", msg.expire);
            cv.put("readTime", msg.readTime);
            cv.put("tState", msg.tState);
            cv.put("state", msg.state);
            cv.put("readState", msg.readState);
            cv.put("search", msg.search);
            cv.put("type", msg.type);
            cv.put("venderId", msg.venderId);
            cv.put("entry", msg.entry);
            cv.put("groupId", msg.groupId);
            cv.put("param", msg.param);
            // The column is spelled chatinfo while the field is chatInfo; SQL_ALL_COLUMN uses the
            // same lowercase spelling.
            cv.put("chatinfo", msg.chatInfo);
            cv.put("keyWordPrompt", msg.keyWordPrompt);
            cv.put("urlPromptMap", msg.urlPromptMap);
            cv.put("contentTranslate", msg.contentTranslate);
            cv.put("actionCode", msg.actionCode);
            cv.put("flag", msg.flag);
            cv.put("failureBody", msg.failureBody);
            cv.put("reserve1", msg.reserve1);
            cv.put("reserve2", msg.reserve2);
            cv.put("reserve3", msg.reserve3);
            // The null nullColumnHack argument only matters for empty values, and cv always
            // carries 34 entries here.
            long id = ConversationDatabaseHelper.getDatabase().insert("chatMessage", null, cv);

            return id;
        } catch (Exception e) {
            LogProxy.e(TAG, "saveChatMsg: ", e);
        } catch (Throwable e) {
            // any other failure is swallowed and reported as -1
        }

        return -1;
    }

    /**
     * Returns the row whose msgId matches, or null when no row matches or the query throws. If
     * several rows share a msgId, only the first in cursor order is used, since there is no ORDER
     * BY.
     */
    public static DbChatMessage getMsgByMsgId(String msgId) {

        DbChatMessage msg = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE msgId = ?", SQL_ALL_COLUMN
                    , "chatMessage");
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{msgId});
            // A count above zero means moveToNext is sure to land on a row, which is why its
            // return value goes unchecked. The same pattern repeats in every reader below.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = createMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Selects only the sessionId column instead of a full row. The result is null for an unknown
     * msgId, a failed query, or a row whose stored sessionId is NULL.
     */
    public static String getSessionIdByMsgId(String msgId) {

        String sessionId = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT sessionId FROM %s WHERE msgId = ?", "chatMessage");
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                sessionId = cursor.getString(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getSessionIdByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return sessionId;
    }


    /**
     * Changes state for every row with this msgId unless its current state already equals
     * notState. For example, with state 4 and notState 2, a row in state 2 stays as it is, while
     * rows in state 1 or 3 become 4.
     */
    public static void updateMsgState(String msgId, int state, int notState) {

        String sql = String.format("UPDATE %s SET state = %d WHERE msgId = ? AND state <> %d", "chatMessage"
                , state, notState);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgState: ", e);
        }
    }

    /**
     * The readState argument is written into the state column, not the readState column. Only rows
     * currently in state 6 are touched; rows in any other state keep their value.
     */
    public static void updateAllRead(String sessionId, int readState) {
        //将该窗口的所有消息都置已读
        String sql = String.format("UPDATE %s SET state = %d WHERE sessionId = ? AND state = %d", "chatMessage"
                , readState, 6);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAllRead: ", e);
        }
    }

    /**
     * Moves rows of the session from state to newState when their mid is at or below the given
     * mid. For example, with mid 100, rows with mids 98 and 100 change but 101 does not. There is
     * no mid <> 0 guard here, so rows with mid 0 are included when their state matches.
     */
    public static void updateMsgReadByMid(String sessionId, long mid, int newState, int state) {

        String sql = String.format("UPDATE %s SET state = %d WHERE sessionId = ?" +
                        " AND mid <= %d AND state = %d", "chatMessage"
                , newState, mid, state);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadByMid: ", e);
        }
    }

    /**
     * Runs the per-session overload for each entry, with the entry key as session id and the value
     * as mid, inside one transaction. Each inner call catches its own exceptions, so one failed
     * UPDATE neither stops the loop nor rolls back the others. A null Long value throws a
     * NullPointerException when it is unboxed; that reaches the catch below, and the transaction
     * then ends without being marked successful.
     */
    public static void updateMsgReadByMid(ArrayMap<String, Long> map, int newState, int state) {

        Set<Map.Entry<String, Long>> set = map.entrySet();
        if (set != null) {
            try {
                ConversationDatabaseHelper.getDatabase().beginTransaction();

                for (Map.Entry<String, Long> entry : set) {

                    String key = entry.getKey();
                    Long value = entry.getValue();

                    updateMsgReadByMid(key, value, newState, state);
                }

                ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                LogProxy.e(TAG, "updateMsgReadByMid: ", e);
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // every change made since beginTransaction is rolled back.
                ConversationDatabaseHelper.getDatabase().endTransaction();
            }
        }
    }

    /**
     * Writes mid for every row carrying this msgId, which decides where the row falls in the
     * mid-based range queries below.
     */
    public static void updateMsgMid(String msgId, long mid) {

        String sql = String.format("UPDATE %s SET mid = %d WHERE msgId = ?", "chatMessage"
                , mid);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgMid: ", e);
        }
    }

    /**
     * The text is placed inside single quotes in the SQL, so each quote is doubled first. For
     * example, it's becomes it''s, which SQLite stores as it's. Because replace runs before the
     * try, a null msg throws a NullPointerException to the caller instead of being logged.
     */
    public static void updateMsgContent(String msgId, String msg) {

        msg = msg.replace("'", "''");
        String sql = String.format("UPDATE %s SET msg = '%s' WHERE msgId = ?", "chatMessage"
                , msg);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgContent: ", e);
        }
    }

    /**
     * A null failureBody becomes the SQL literal NULL. Otherwise the value is escaped and quoted;
     * for example, a'b is written as 'a''b'.
     */
    public static void updateFailureBody(String msgId, String failureBody) {

        if (failureBody != null) {
            failureBody = failureBody.replace("'", "''");
        }
        String sql = String.format("UPDATE %s SET failureBody = %s WHERE msgId = ?",
                "chatMessage", failureBody == null ? "NULL" : "'" + failureBody + "'");

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateFailureBody: ", e);
        }
    }

    /**
     * Rewrites the msg column the same way updateMsgContent does, but the null check lets a null
     * body reach String.format without throwing.
     */
    public static void updateImageBodyMsg(String msgId, String body) {

        if (body != null) {
            body = body.replace("'", "''");
        }
        String sql = String.format("UPDATE %s SET msg = '%s' WHERE msgId = ?",
                "chatMessage", body);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateFailureBody: ", e);
        }
    }

    /**
     * Returns true only when the first matching row has an id above zero. It returns false for no
     * row, an id of 0 or less, or a failed query.
     */
    public static boolean existMsg(String msgId) {

        boolean exist = false;
        Cursor cursor = null;
        String sql = String.format("SELECT id FROM %s WHERE msgId = ?", "chatMessage");
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                long id = cursor.getLong(0);
                if (id > 0) {
                    exist = true;
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "existMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exist;
    }

    /**
     * count() always yields exactly one row, so the result is the number of rows in the session
     * with this state, or 0 when the query throws.
     */
    public static int getUnReadCount(String sessionId, int state) {

        int unread = 0;
        Cursor cursor = null;
        String sql = String.format("SELECT count(msgId) FROM %s WHERE sessionId = ? AND state = %d",
                "chatMessage", state);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                unread = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getUnReadCount err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return unread;
    }

    /**
     * Fills a map presized to the collection, holding one count per session id, with all reads
     * done inside one transaction. A duplicate id overwrites the same key with the same count. A
     * failing inner query puts 0 for that session, because getUnReadCount catches its own errors.
     * A null collection throws at size(), before the try.
     */
    public static ArrayMap<String, Integer> getUnReadCount(Collection<String> sessionIdList, int state) {

        ArrayMap<String, Integer> map = new ArrayMap<>(sessionIdList.size());

        try {
            ConversationDatabaseHelper.getDatabase().beginTransaction();

            for (String sessionId : sessionIdList) {

                int count = getUnReadCount(sessionId, state);
                map.put(sessionId, count);
            }

            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "getUnReadCount: ", e);
        } finally {
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }

        return map;
    }

    /**
     * An aggregate over no matching rows still returns one row holding NULL, so for an empty match
     * the result comes from getLong on that NULL. The initial 0 survives only when the query
     * throws.
     */
    public static long getMinUnReadMid(String sessionId, int state) {
        long mid = 0;
        Cursor cursor = null;
        String sql = String.format("SELECT min(mid) FROM %s WHERE sessionId = ? AND state = %d",
                "chatMessage", state);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMinUnReadMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mid;
    }

    /**
     * Same as getMinUnReadMid, but only rows with flag 1 count. The initial -1 survives only when
     * the query throws, because min() always returns a row.
     */
    public static long getMinUnreadAtmeMid(String sessionId, int state) {
        long mid = -1;
        Cursor cursor = null;
        String sql = String.format("SELECT min(mid) FROM %s WHERE sessionId = ? AND state = %d AND flag = %d ",
                "chatMessage", state, 1);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMinUnreadAtmeMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mid;
    }

    /**
     * Counts rows with this state and flag 1. A real empty result gives 0, while -1 is left only
     * when the query throws, so callers can tell the two apart.
     */
    public static int getUnReadAtMeCount(String sessionId, int state) {

        int unread = -1;
        Cursor cursor = null;
        String sql = String.format("SELECT count(msgId) FROM %s WHERE sessionId = ? AND state = %d AND flag = %d ",
                "chatMessage", state, 1);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                unread = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getUnReadAtMeCount err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return unread;
    }

    /**
     * Loads rows of the session older than maxTimestamp, with mid at least minMid and state
     * neither 0 nor 1, newest first. For example, with maxTimestamp 5000 and minMid 40, a row at
     * (4999, 40) is kept, but rows at (5000, 40) and (4999, 39) are not. It returns null rather
     * than an empty list when nothing matches or the query throws.
     */
    public static ArrayList<DbChatMessage> getAllUnReadMsgByAt(String sessionId, long maxTimestamp, long minMid) {
        ArrayList<DbChatMessage> msgList = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE sessionId=? and timestamp < %d AND mid >= %d AND state <> %d AND state <> %d ORDER BY timestamp desc ", SQL_ALL_COLUMN,
                    "chatMessage", maxTimestamp, minMid, 0, 1);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});

            if (cursor != null && cursor.getCount() > 0) {
                msgList = new ArrayList<>();

                // The cursor starts before the first row, so this loop visits every row once. Each
                // row is converted through the shared SQL_ALL_COLUMN positions.
                while (cursor.moveToNext()) {

                    DbChatMessage msg = createMsgFromCursor(cursor);
                    msgList.add(msg);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgList;
    }

    /**
     * A row is excluded only when both sender and senderApp match the given ones. A row
     * matching just one of them is counted.
     */
    public static long getMaxReceiveMid(String sessionId, String sender, String senderApp) {

        // 0 is returned for a failed query; an empty match yields the NULL aggregate read through
        // getLong.
        long mid = 0;
        Cursor cursor = null;
        // Because of SQL three-valued logic, a row whose sender or senderApp is NULL can make the
        // NOT(...) test NULL, and such rows are dropped. For example, a NULL sender with a
        // matching senderApp gives NOT(NULL), and the row is excluded.
        String sql = String.format("SELECT max(mid) FROM %s WHERE sessionId = ? " +
                        "AND NOT (sender = ? AND senderApp = ?)", "chatMessage");

        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql,
                    new String[]{sessionId, sender, senderApp});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mid;
    }

    /**
     * Gives the largest mid in the session, whatever the state or sender. An empty session returns
     * the NULL aggregate read through getLong, and a failed query leaves 0.
     */
    public static long getMaxMid(String sessionId) {

        long mid = 0;
        Cursor cursor = null;
        String sql = String.format("SELECT max(mid) FROM %s WHERE sessionId = ?", "chatMessage");
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mid;
    }

    /**
     * Returns the first row of the session whose mid equals maxMid exactly, or null. The argument
     * can be any mid, for example a value from getMaxMid.
     */
    public static DbChatMessage getMaxMidMsg(String sessionId, long maxMid) {

        DbChatMessage msg = null;
        Cursor cursor = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND mid = %d",
                SQL_ALL_COLUMN, "chatMessage", maxMid);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = createMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxMidMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Returns up to limit of the newest rows of the session, skipping the two states the caller
     * passes, with index 0 being the newest. For example, limit 20 over 35 eligible rows returns
     * the 20 latest. A negative limit means no upper bound in SQLite. The result is null when no
     * row qualifies.
     */
    public static List<DbChatMessage> getLastLimitMessages(String sessionId, int unread, int deleted, int limit) {

        List<DbChatMessage> list = null;
        Cursor cursor = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND state <> %d AND state <> %d" +
                " ORDER BY timestamp desc LIMIT %d", SQL_ALL_COLUMN,
                "chatMessage", unread, deleted, limit);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    DbChatMessage msg = createMsgFromCursor(cursor);
                    list.add(msg);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getLastLimitMessages err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Pages by timestamp alone: only rows strictly older than time are returned. Passing the
     * timestamp of the oldest row already loaded gives the next page, but any other row sharing
     * that exact timestamp is skipped.
     */
    public static List<DbChatMessage> getMoreLastLimitMessagesNoneMid(String sessionId, long time, int unread, int deleted, int limit) {

        List<DbChatMessage> list = null;
        Cursor cursor = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND timestamp < %d AND state <> %d AND state <> %d" +
                " ORDER BY timestamp desc LIMIT %d", SQL_ALL_COLUMN, "chatMessage", time, unread, deleted, limit);

        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    DbChatMessage msg = createMsgFromCursor(cursor);
                    list.add(msg);
                }
            }

        } catch (Exception e) {
            LogProxy.e(TAG, "getMoreLastLimitMessagesNoneMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * A row must be below both bounds. For example, with mid 50 and time 1000, the row (49, 999)
     * is returned, while (49, 1000) and (51, 900) are not. Rows with mid 0 satisfy mid < 50.
     */
    public static List<DbChatMessage> getMoreLastLimitMessages(String sessionId, long mid, long time, int unread, int deleted, int limit) {

        List<DbChatMessage> list = null;
        Cursor cursor = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND (mid < %d AND timestamp < %d)" +
                        " AND state <> %d AND state <> %d ORDER BY timestamp desc LIMIT %d", SQL_ALL_COLUMN, "chatMessage"
                , mid, time, unread, deleted, limit);

        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    DbChatMessage msg = createMsgFromCursor(cursor);
                    list.add(msg);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMoreLastLimitMessages err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns a count, not a flag: anything above 0 means older rows exist. The bounds are id
     * below the given id and a timestamp at or below the given one. That timestamp bound is
     * inclusive, unlike the strict bound in getMoreLastLimitMessagesNoneMid, and only one state is
     * excluded.
     */
    public static int hasMoreMsgWhenNoneMid(String sessionId, long id, long timestamp, int state) {

        int count = 0;
        Cursor cursor = null;
        String sql = String.format("SELECT count(msgId) FROM %s WHERE sessionId = ?" +
                        " AND id < %d AND timestamp <= %d AND state <> %d", "chatMessage"
                , id, timestamp, state);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "hasMoreMsgWhenNoneMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Uses the same strict mid and timestamp bounds as getMoreLastLimitMessages, but excludes a
     * single state instead of two. A result of 0 means no row lies below both bounds.
     */
    public static int hasMoreMsg(String sessionId, long mid, long timestamp, int state) {

        int count = 0;
        Cursor cursor = null;
        String sql = String.format("SELECT count(msgId) FROM %s WHERE sessionId = ?" +
                        " AND (mid < %d AND timestamp < %d) AND state <> %d", "chatMessage"
                , mid, timestamp, state);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "hasMoreMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Latest timestamp in the session, ignoring the two given states. It is 0 when the query
     * throws; an empty match gives the NULL aggregate read by getLong.
     */
    public static long getMaxTimestamp(String sessionId, int unread, int deleted) {

        long max = 0;
        Cursor cursor = null;
        String sql = String.format("SELECT max(timestamp) FROM %s WHERE sessionId = ? AND state <> %d AND state <> %d", "chatMessage",
                unread, deleted);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                max = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxTimestamp err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return max;
    }

    /**
     * Finds a row by exact timestamp, with no state filter. When several rows share the value, the
     * first in cursor order is returned, even one in a state that getMaxTimestamp skipped.
     */
    public static DbChatMessage getLastMsg(String sessionId, long timestamp) {

        DbChatMessage msg = null;
        Cursor cursor = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND timestamp = %d", SQL_ALL_COLUMN,
                "chatMessage", timestamp);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = createMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getLastMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Returns the first row of the session in draftState, or null; any further rows in that state
     * are ignored.
     */
    public static DbChatMessage getDraftMsg(String sessionId, int draftState) {

        DbChatMessage msg = null;
        Cursor cursor = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND state = %d", SQL_ALL_COLUMN
                , "chatMessage", draftState);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = createMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getDraftMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Overwrites timestamp for every row with this msgId. This moves the message within all the
     * timestamp-ordered and timestamp-bounded queries in this class.
     */
    public static void updateMsgTime(String msgId, long time) {

        String sql = String.format("UPDATE %s SET timestamp = %d WHERE msgId = ?", "chatMessage"
                , time);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgTime: ", e);
        }
    }

    /**
     * Removes every row carrying this msgId; an unknown id changes nothing and raises nothing.
     */
    public static void deleteMsg(String msgId) {

        String sql = String.format("DELETE FROM %s WHERE msgId = ?", "chatMessage");

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsg: ", e);
        }
    }

    /**
     * Has no session filter and no bound arguments, so matching rows in every session are removed.
     */
    public static void deleteMsgByMid(long mid) {

        String sql = String.format("DELETE FROM %s WHERE mid = '%s'", "chatMessage", mid);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsgByMid: ", e);
        }
    }

    /**
     * Deletes each msgId inside one transaction. Inner failures are logged by deleteMsg and do not
     * stop the loop. A null list throws inside the try, and the transaction then rolls back.
     */
    public static void deleteMsg(ArrayList<String> list) {

        try {
            ConversationDatabaseHelper.getDatabase().beginTransaction();

            for (String msgId : list) {

                deleteMsg(msgId);
            }

            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsg: ", e);
        } finally {
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }
    }

    /**
     * Deletes by each Integer mid inside one transaction. A null element throws on intValue(),
     * which reaches the catch and leaves the transaction unmarked, so all earlier deletes roll
     * back.
     */
    public static void deleteMsgByMid(ArrayList<Integer> list) {

        try {
            ConversationDatabaseHelper.getDatabase().beginTransaction();

            for (Integer mid : list) {

                deleteMsgByMid(mid.intValue());
            }

            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsgByMid: ", e);
        } finally {
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }
    }

    /**
     * Deletes every row of the session in the draft state, not only the first one that getDraftMsg
     * would return.
     */
    public static void deleteDraftMsg(String sessionId, int draft) {

        String sql = String.format("DELETE FROM %s WHERE sessionId = ? AND state = %d", "chatMessage"
                , draft);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteDraftMsg: ", e);
        }
    }

    /**
     * Deletes rows of every session except those already in the deleted state, which remain in the
     * table.
     */
    public static void deleteAllMsg(int deleted) {

        String sql = String.format("DELETE FROM %s WHERE state <> %d", "chatMessage", deleted);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteAllMsg: ", e);
        }
    }

    /**
     * Same as the global overload, limited to one session; rows in the deleted state stay.
     */
    public static void deleteAllMsg(String sessionId, int deleted) {
        String sql = String.format("DELETE FROM %s WHERE sessionId = ? AND state <> %d", "chatMessage"
                , deleted);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteAllMsg: ", e);
        }
    }

    /**
     * Rewrites state, msgType and text in one statement, skipping rows already in the deleted
     * state. The text is quote-escaped before it goes into the SQL; for example, don't becomes
     * don''t.
     */
    public static void updateMsgRevoke(String msgId, int state, int msgType, String msg, int deleted) {

        if (msg != null) {
            msg = msg.replace("'", "''");
        }
        String sql = String.format("UPDATE %s SET state = %d, msgType = %d, msg = '%s' WHERE msgId = ? AND state <> %d",
                "chatMessage", state, msgType, msg, deleted);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgRevoke: ", e);
        }
    }

    /**
     * Writes the readState column, not state, for rows whose mid is at or below maxMid and is not
     * 0. For example, with maxMid 30, mids 10 and 30 are updated, while 0 and 31 are not.
     */
    public static void updateMsgReadState(String sessionId, int readState, long maxMid) {

        String sql = String.format("UPDATE %s SET readState = %d WHERE sessionId = ? AND mid <= %d AND mid <> 0 ",
                "chatMessage", readState, maxMid);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadState: ", e);
        }
    }

    /**
     * Both sessionId and msgId are bound, so a msgId stored under a different session is not
     * touched.
     */
    public static void updateMsgReadState(String sessionId, String msgId, int readState) {

        String sql = String.format("UPDATE %s SET readState = %d WHERE sessionId = ? AND msgId = ?", "chatMessage",
                readState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadState: ", e);
        }
    }

    /**
     * A null or empty list returns at once without opening a transaction. Otherwise each id is
     * updated inside one transaction, and a thrown exception rolls back all of them.
     */
    public static void updateMsgReadState(String sessionId, ArrayList<String> msgIdList, int readState) {

        if (msgIdList != null && !msgIdList.isEmpty()) {
            try {
                ConversationDatabaseHelper.getDatabase().beginTransaction();

                for (String msgId : msgIdList) {

                    String sql = String.format("UPDATE %s SET readState = %d WHERE sessionId = ? AND msgId = ?", "chatMessage",
                            readState);
                    ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId, msgId});
                }

                ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                LogProxy.e(TAG, "updateMsgReadState: ", e);
            } finally {
                ConversationDatabaseHelper.getDatabase().endTransaction();
            }
        }
    }

    /**
     * Sets expire to 1 on every row of the session with this msgType, whatever its state.
     */
    public static void updateEvaluateExpire(String sessionId, int msgType) {

        String sql = String.format("UPDATE %s SET expire = 1 WHERE sessionId = ? AND msgType = %d", "chatMessage"
                , msgType);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateEvaluateExpire: ", e);
        }
    }

    /**
     * Updates tState only, which is kept apart from the state column used by the read and delete
     * filters above.
     */
    public static void updateMsgTransferState(String msgId, int state) {

        String sql = String.format("UPDATE %s SET tState = %d WHERE msgId = ?", "chatMessage"
                , state);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgTransferState: ", e);
        }
    }

    /**
     * Collects the session's rows whose msgType is either of two codes from
     * ChatBaseDefine.maskType, excluding states 0 and 2. They are sorted oldest first, unlike the
     * descending page queries. The result is null when none match.
     */
    public static ArrayList<DbChatMessage> getAllImageMsgs(String sessionId) {

        ArrayList<DbChatMessage> list = null;
        Cursor cursor = null;

        int jpegType = ChatBaseDefine.maskType(2, 1);
        int pngType = ChatBaseDefine.maskType(2, 2);

        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND (msgType = %d OR msgType = %d)" +
                        " AND state <> %d AND state <> %d ORDER BY timestamp asc", SQL_ALL_COLUMN
                , "chatMessage", jpegType, pngType, 0, 2);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    DbChatMessage msg = createMsgFromCursor(cursor);
                    list.add(msg);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAllImageMsgs: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Reads columns by position, so the cursor must come from a SQL_ALL_COLUMN query and already
     * sit on a row. reserve1 to reserve3 are not read and keep their DbChatMessage defaults.
     */
    private static DbChatMessage createMsgFromCursor(Cursor cursor) {

        DbChatMessage msg = new DbChatMessage();
        msg.id = cursor.getLong(0);
        msg.msgId = cursor.getString(1);
        msg.msgType = cursor.getInt(2);
        msg.mid = cursor.getLong(3);
        msg.sessionId = cursor.getString(4);
        msg.msg = cursor.getString(5);
        msg.timestamp = cursor.getLong(6);
        msg.sentTimestamp = cursor.getLong(7);
        msg.gid = cursor.getString(8);
        msg.sender = cursor.getString(9);
        msg.senderApp = cursor.getString(10);
        msg.receiver = cursor.getString(11);
        msg.receiverApp = cursor.getString(12);
        msg.ext = cursor.getString(13);
        msg.expire = cursor.getInt(14);
        msg.readTime = cursor.getLong(15);
        msg.tState = cursor.getInt(16);
        msg.state = cursor.getInt(17);
        msg.readState = cursor.getInt(18);
        msg.search = cursor.getString(19);
        msg.type = cursor.getInt(20);
        msg.venderId = cursor.getString(21);
        msg.entry = cursor.getString(22);
        msg.groupId = cursor.getString(23);
        msg.param = cursor.getString(24);
        msg.chatInfo = cursor.getString(25);
        msg.keyWordPrompt = cursor.getString(26);
        msg.urlPromptMap = cursor.getString(27);
        msg.contentTranslate = cursor.getString(28);
        msg.actionCode = cursor.getString(29);
        msg.flag = cursor.getInt(30);
        msg.failureBody = cursor.getString(31);

        return msg;
    }

    /**
     * Despite its name, the mid argument is compared with the timestamp column. The method returns
     * the newest row of the session with a timestamp below that value, skipping rows whose mid is
     * 0, or null.
     */
    public static DbChatMessage getPreMsg(String sessionId, long mid) {

        DbChatMessage msg = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND mid <> 0 AND timestamp < %d ORDER BY timestamp desc LIMIT 1",
                    SQL_ALL_COLUMN, "chatMessage", mid);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = createMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Mirror of getPreMsg: it returns the oldest row with a timestamp above the given value and a
     * mid other than 0, or null.
     */
    public static DbChatMessage getNextMsg(String sessionId, long mid) {
        DbChatMessage msg = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND mid <> 0 AND timestamp > %d ORDER BY timestamp asc LIMIT 1",
                    SQL_ALL_COLUMN, "chatMessage", mid);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = createMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Counts rows in state 6 across all sessions; this is the same state updateAllRead moves rows
     * out of. No arguments are bound, so selectionArgs is null.
     */
    public static int getAllUnreadCount() {

        int unread = 0;
        Cursor cursor = null;
        String sql = String.format("SELECT count(msgId) FROM %s WHERE state = %d",
                "chatMessage", 6);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                unread = cursor.getInt(0);
            }
        } catch (Exception e) {
            // query failures leave the count at 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return unread;
    }

    /**
     * Returns every row in state 3, across all sessions, in no particular order. The result is
     * null when there are none or the query throws.
     */
    public static List<DbChatMessage> getAllSendingMsg() {
        List<DbChatMessage> list = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE state = %d", SQL_ALL_COLUMN,
                    "chatMessage", 3);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    DbChatMessage msg = createMsgFromCursor(cursor);
                    list.add(msg);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Changes state from oldState to newState in every session. In SQLite, == is an alias of =, so
     * the filter is a plain equality test.
     */
    public static void updateAllMessageRead(int newState, int oldState) {
        String sql = String.format("UPDATE %s SET state = %d WHERE state == %d", "chatMessage"
                , newState, oldState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAllMessageRead: ", e);
        }
    }
}

/*
 * Reads and writes rows of the recent-session table in the database returned by
 * ConversationDatabaseHelper, turning DbRecent objects into rows and back. Inserts go through
 * ContentValues. Updates, deletes and filtered queries are built as SQL text whose string values
 * pass through escape, then run by execSQL or rawQuery. Batch methods open a transaction and call
 * the matching single-row method once per element; since each single-row method catches and logs
 * its own exceptions, a failure inside one element's call is skipped and the batch still reaches
 * setTransactionSuccessful. Reads map each cursor row through createDbRecent, whose indexes depend
 * on the order in SQL_ALL_COLUMN.
 */
package jd.jszt.recentmodel.database.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.database.table.DbRecent;

/**
 * Every member is static and the only fields are constants, so callers use the class without an
 * instance and no state is kept between calls.
 */
public class RecentDaoImpl {

    private static final String TAG = "RecentDaoImpl";

    /**
     * Column order here is the contract with createDbRecent, which reads by position: id at 0,
     * sessionId at 1, through venderId at 19. Inserting or reordering a name shifts every later
     * index. The reserve columns written by saveRecent are not listed, so they are never read
     * back.
     */
    private static final String SQL_ALL_COLUMN =
            "id, sessionId, tPin, tApp, type, name, avatar, msgId, draft, mid, maxReadMid, lastMid, timestamp, sortTimestamp, opt," +
                    " unreadCount, content, state, mediaState, venderId ";

    /**
     * 保存最近会话
     *
     * @param recent 会话对象
     * @return 插入行的id，失败返回-1
     */
    public static long saveRecent(DbRecent recent) {
        // Stays -1 if anything before or inside insert throws, for example when getDatabase
        // returns null or recent is null; the exception is logged and swallowed rather than passed
        // to the caller.
        long pk = -1;
        try {
            // Every DbRecent field except id is copied, so id is not supplied here and the value
            // insert returns is the new row id, or -1 when the insert fails.
            ContentValues cv = new ContentValues();
            cv.put("sessionId", recent.sessionId);
            cv.put("tPin", recent.tPin);
            cv.put("tApp", recent.tApp);
            cv.put("type", recent.type);
            cv.put("name", recent.name);
            cv.put("avatar", recent.avatar);
            cv.put("msgId", recent.msgId);
            cv.put("draft", recent.draft);
            cv.put("mid", recent.mid);
            cv.put("maxReadMid", recent.maxReadMid);
            cv.put("lastMid", recent.lastMid);
            cv.put("timestamp", recent.timestamp);
            cv.put("sortTimestamp", recent.sortTimestamp);
            cv.put("opt", recent.opt);
            cv.put("unreadCount", recent.unreadCount);
            cv.put("content", recent.content);
            cv.put("state", recent.state);
            cv.put("mediaState", recent.mediaState);
            cv.put("venderId", recent.venderId);
            cv.put("reserve1", recent.reserve1);
            cv.put("reserve2", recent.reserve2);
            cv.put("reserve3", recent.reserve3);
            pk = ConversationDatabaseHelper.getDatabase().insert("recent", null, cv);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveRecent: ", e);
        }
        return pk;
    }


    /**
     * 保存最近会话
     *
     * @param value 会话的集合
     */
    public static void saveRecent(Collection<DbRecent> value) {
        // A null database means nothing is saved and no transaction is opened.
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            // Each saveRecent(DbRecent) call catches its own exceptions, so one bad row is logged
            // and skipped while the loop goes on; only an exception thrown by the loop itself,
            // such as from a null collection, skips setTransactionSuccessful so endTransaction
            // rolls the batch back.
            db.beginTransaction();
            Iterator iterator = value.iterator();
            while (iterator.hasNext()) {
                DbRecent r = (DbRecent) iterator.next();
                saveRecent(r);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "saveRecent: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取全部的会话
     *
     * @return 最近会话的集合
     */
    public static List<DbRecent> getAllRecent() {
        List<DbRecent> recentList = null;
        // There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite returns
        // it.
        String sql = String.format("SELECT %s FROM %s", SQL_ALL_COLUMN, "recent");
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, (String[]) null);
            // The list is created only when at least one row exists, so an empty table returns
            // null rather than an empty list and callers must null-check; an exception during the
            // loop returns the rows read so far.
            if (cursor != null && cursor.getCount() > 0) {
                recentList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    recentList.add(createDbRecent(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAllRecent: ", e);
        } finally {
            // Closing in finally releases the cursor whether the query succeeded, found no rows or
            // threw.
            if (cursor != null) {
                cursor.close();
            }
        }

        return recentList;
    }

    /**
     * 根据sessionId获取一个会话
     *
     * @param sessionId 会话ID
     * @return 单个的recent对象
     */
    public static DbRecent getRecent(String sessionId) {
        // escape doubles single quotes, so a sessionId such as a'b is written as 'a''b' and stays
        // inside the literal.
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = '%s'", SQL_ALL_COLUMN, "recent", escape(sessionId));
        Cursor cursor = null;
        DbRecent recent = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, (String[]) null);
            // moveToNext from the initial position lands on the first row; only that row is
            // mapped, and no matching row leaves recent as null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                recent = createDbRecent(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getRecent: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recent;
    }

    /**
     * 根据sessionId集合获取会话
     *
     * @param value sessionId的集合
     * @return 获取到的会话集合
     */
    public static ArrayList<DbRecent> getRecent(Collection<String> value) {
        // Null or empty input returns null without touching the database, and a missing database
        // also returns null.
        if (value != null && !value.isEmpty()) {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            if (db == null) {
                return null;
            } else {
                ArrayList<DbRecent> recentList = new ArrayList<>();

                try {
                    // One query runs per id inside the transaction; ids with no row are left out,
                    // so the result can be shorter than the input and follows the input's
                    // iteration order.
                    db.beginTransaction();
                    Iterator iterator = value.iterator();

                    while (iterator.hasNext()) {
                        String sessionId = (String) iterator.next();
                        DbRecent r = getRecent(sessionId);
                        if (r != null) {
                            recentList.add(r);
                        }
                    }

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogProxy.e(TAG, "getRecent: ", e);
                } finally {
                    db.endTransaction();
                }

                return recentList;
            }
        } else {
            return null;
        }
    }

    /**
     * 更新最近会话，服务器同步后
     *
     * @param sessionId   会话ID
     * @param lastMid     最新的消息ID
     * @param maxReadMid  最大的阅读消息ID
     */
    public static void updateRecentBySync(String sessionId, long lastMid, long maxReadMid) {

        // Both values are written as given with no comparison against the stored ones, so a
        // smaller value replaces a larger one. A sessionId with no row changes nothing and raises
        // no error.
        String sql = String.format("UPDATE %s SET lastMid = %d, maxReadMid = %d WHERE sessionId = '%s'", "recent", lastMid, maxReadMid, escape(sessionId));
        execSQL(sql, "updateRecentBySync");
    }

    /**
     * 更新最近会话
     *
     * @param recentModels 最近会话集合
     */
    public static void updateRecentBySync(Collection<DbRecent> recentModels) {

        // Only sessionId, lastMid and maxReadMid of each element are used; the other DbRecent
        // fields are ignored.
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }

        try {
            // Each element's update runs through execSQL, which logs and swallows its own errors,
            // so the loop continues and the transaction is still marked successful when some
            // statements fail.
            db.beginTransaction();
            Iterator iterator = recentModels.iterator();

            while (iterator.hasNext()) {
                DbRecent r = (DbRecent) iterator.next();
                updateRecentBySync(r.sessionId, r.lastMid, r.maxReadMid);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "updateRecentBySync: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新最近会话
     *
     * @param sessionId 会话id
     * @param tPin      pin
     * @param tApp      app
     * @param type      类型
     * @param name      姓名
     * @param avatar    头像
     * @param msgId     消息id
     * @param draft     草稿
     * @param mid       消息id
     * @param maxReadMid 最大阅读消息id
     * @param lastMid    lastMID
     * @param timestamp 时间戳
     * @param sortTimestamp 排序时间戳
     * @param opt        操作
     * @param unreadCount 未读数量
     * @param content     最新一条消息的内容
     * @param state       状态
     * @param mediaState  媒体状态
     */
    public static void updateRecentItem(String sessionId, String tPin, String tApp, int type, String name, String avatar, String msgId, String draft, long mid, long maxReadMid, long lastMid, long timestamp, long sortTimestamp, int opt, int unreadCount, String content, int state, int mediaState) {

        // The string columns are collected separately because an empty or null value is written as
        // SQL NULL instead of a quoted literal; for example tPin "" appends tPin = NULL, while
        // name a'b appends name = 'a''b',.
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(tPin)) {
            builder.append("tPin = NULL,");
        } else {
            builder.append(String.format("tPin = '%s',", escape(tPin)));
        }

        if (TextUtils.isEmpty(tApp)) {
            builder.append("tApp = NULL,");
        } else {
            builder.append(String.format("tApp = '%s',", escape(tApp)));
        }

        if (TextUtils.isEmpty(name)) {
            builder.append("name = NULL,");
        } else {
            builder.append(String.format("name = '%s',", escape(name)));
        }

        if (TextUtils.isEmpty(avatar)) {
            builder.append("avatar = NULL,");
        } else {
            builder.append(String.format("avatar = '%s',", escape(avatar)));
        }

        if (TextUtils.isEmpty(msgId)) {
            builder.append("msgId = NULL,");
        } else {
            builder.append(String.format("msgId = '%s',", escape(msgId)));
        }

        if (TextUtils.isEmpty(draft)) {
            builder.append("draft = NULL,");
        } else {
            builder.append(String.format("draft = '%s',", escape(draft)));
        }

        // content comes last and has no trailing comma because the WHERE clause is appended
        // straight after it; a new optional column must be added before this one, ending with its
        // comma.
        if (TextUtils.isEmpty(content)) {
            builder.append("content = NULL");
        } else {
            builder.append(String.format("content = '%s'", escape(content)));
        }

        // The fixed part ends with a comma so the builder's columns continue the same SET list.
        // venderId and the reserve columns are not named, so their stored values survive this
        // update.
        String sql = String.format("UPDATE %s SET type = %d,  mid = %d, maxReadMid = %d," +
                "lastMid = %d, timestamp = %d, sortTimestamp = %d, opt = %d," +
                "unreadCount = %d, state = %d, mediaState = %d,", "recent", type, mid, maxReadMid, lastMid, timestamp, sortTimestamp, opt, unreadCount, state, mediaState) + builder.toString() + String.format(" WHERE sessionId = '%s'", escape(sessionId));

        execSQL(sql, "updateRecentItem");
    }

    /**
     * 更新最新一条消息的状态
     *
     * @param sessionId 会话id
     * @param msgId      消息Id
     * @param state      状态
     */
    public static void updateRecentState(String sessionId, String msgId, int state) {
        // Matching on msgId as well means the state changes only while msgId is still the message
        // stored for the session; once another message replaced it, the update hits no row.
        String sql = String.format("UPDATE %s SET state = %d WHERE sessionId = '%s' AND msgId = '%s'", "recent", state, escape(sessionId), escape(msgId));
        execSQL(sql, "updateRecentState");
    }


    /**
     * 更新操作
     *
     * @param sessionId 会话id
     * @param opt        操作
     */
    public static void updateRecentOpt(String sessionId, int opt) {
        // opt is stored whole, replacing every bit already set, so changing one flag, such as the
        // mute bits tested in getAllUnreadCount, needs the full combined value from the caller.
        String sql = String.format("UPDATE %s SET opt = %d WHERE sessionId = '%s'", "recent", opt,
                escape(sessionId));
        execSQL(sql, "updateRecentOpt");
    }


    /**
     * 更新最近会话的操作
     *
     * @param value 存放sessionId以及操作的对象
     */
    public static void updateRecentOpt(ArrayMap<String, Integer> value) {
        // Null or empty maps return before the database is fetched, so no transaction is opened.
        if (value != null && !value.isEmpty()) {

            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            if (db == null) {
                return;
            }

            Set<Map.Entry<String, Integer>> entrySet = value.entrySet();

            try {
                db.beginTransaction();
                Iterator iterator = entrySet.iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entity = (Map.Entry) iterator.next();
                    updateRecentOpt((String) entity.getKey(), (Integer) entity.getValue());
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogProxy.e(TAG, "updateRecentOpt: ", e);
            } finally {
                db.endTransaction();
            }

        }
    }


    /**
     * 更新最大已读消息Id
     *
     * @param sessionId   会话id
     * @param maxReadMid 最大已读消息Id
     */
    public static void updateRecentMaxtMid(String sessionId, long maxReadMid) {
        // The stored maxReadMid is overwritten unconditionally, even by a smaller value.
        String sql = String.format("UPDATE %s SET maxReadMid = %d WHERE sessionId = '%s'", "recent", maxReadMid, escape(sessionId));
        execSQL(sql, "updateRecentMaxtMid");
    }


    /**
     * 删除recent
     *
     * @param sessionId 会话ID
     */
    public static void deleteRecent(String sessionId) {
        // Removes every row whose sessionId matches; an id with no row deletes nothing and raises
        // no error.
        String sql = String.format("DELETE FROM %s WHERE sessionId = '%s'", "recent", escape(sessionId));
        execSQL(sql, "deleteRecent");
    }

    /**
     * 删除recent
     *
     * @param sessionIds 会话ID集合
     */
    public static void deleteRecent(ArrayList<String> sessionIds) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }

        try {
            // One DELETE per id runs inside a single transaction; a failing DELETE is logged by
            // execSQL without stopping the loop.
            db.beginTransaction();
            Iterator iterator = sessionIds.iterator();
            while (iterator.hasNext()) {
                String sessionId = (String) iterator.next();
                deleteRecent(sessionId);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteRecent: ", e);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 移除会话草稿
     *
     * @param sessionId 会话id
     */
    public static void removeRecentDraft(String sessionId) {
        // Sets draft to SQL NULL, the same stored form updateRecentItem uses for an empty draft.
        String sql = String.format("UPDATE %s SET draft = NULL WHERE sessionId = '%s'", "recent", escape(sessionId));
        execSQL(sql, "removeRecentDraft");
    }


    /**
     * 更新会话的昵称和头像
     *
     * @param sessionId 会话id
     * @param name      昵称
     * @param avatar    头像
     */
    public static void updateRecentInfo(String sessionId, String name, String avatar) {
        String sql = null;
        // Empty strings count as no value here, so an empty name or avatar leaves the stored one
        // unchanged rather than clearing it; with both empty, sql stays null and no statement
        // runs.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatar)) {
            sql = String.format("UPDATE %s SET name = '%s', avatar = '%s' WHERE sessionId = '%s'", "recent", escape(name), escape(avatar), escape(sessionId));
        } else if (!TextUtils.isEmpty(name)) {
            sql = String.format("UPDATE %s SET name = '%s' WHERE sessionId = '%s'", "recent", escape(name), escape(sessionId));
        } else if (!TextUtils.isEmpty(avatar)) {
            sql = String.format("UPDATE %s SET  avatar = '%s' WHERE sessionId = '%s'", "recent", escape(avatar), escape(sessionId));
        }

        if (!TextUtils.isEmpty(sql)) {
            execSQL(sql, "updateRecentInfo");
        }
    }

    /**
     * 更新最近会话的未读数量
     *
     * @param sessionId    会话id
     * @param unreadCount 未读数量
     */
    public static void updateRecentUnReadCount(String sessionId, int unreadCount) {
        String sql = String.format("UPDATE %s SET unreadCount = %d WHERE sessionId = '%s'", "recent", unreadCount, escape(sessionId));
        execSQL(sql, "updateRecentUnReadCount");
    }

    /**
     * 更新最近会话的未读数量
     *
     * @param value 会话id以及未读数量的集合
     */
    public static void updateRecentUnReadCount(ArrayMap<String, Integer> value) {

        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }

        try {
            Set<Map.Entry<String, Integer>> entrySet = value.entrySet();
            // Entries are applied one by one in the map's iteration order inside a single
            // transaction.
            db.beginTransaction();
            Iterator iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entity = (Map.Entry) iterator.next();
                updateRecentUnReadCount(entity.getKey(), entity.getValue());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "updateRecentUnReadCount: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 将一个会话设置为已读
     *
     * @param sessionId 会话id
     */
    public static void setSessionRead(String sessionId) {
        // Only unreadCount is reset; maxReadMid and the other columns are left as they were.
        String sql = String.format("UPDATE %s SET unreadCount = 0 WHERE sessionId = '%s'", "recent", escape(sessionId));
        execSQL(sql, "setSessionRead");
    }

    /**
     * 将所有会话设置为已读
     */
    public static void setAllSessionRead() {
        // No WHERE clause, so every row is reset, muted sessions included.
        String sql = String.format("UPDATE %s SET unreadCount = 0", "recent");
        execSQL(sql, "setAllSessionRead");
    }

    /**
     * 获取最近会话的未读数量
     *
     * @return 未读数量
     */
    public static int getAllUnreadCount() {

        // Rows whose opt has any RecentOpt.IS_MUTE_MODE bit set are excluded, because the filter
        // becomes opt & value = 0; for example unread counts 3 and 5 on unmuted rows plus 4 on a
        // muted row give 8.
        String sql = String.format("SELECT sum(unreadCount) as sum FROM %s WHERE opt %s %d = 0", "recent", "&", RecentOpt.IS_MUTE_MODE);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, (String[]) null);
            // An aggregate query without GROUP BY returns one row, so the first and only column
            // holds the total; count stays 0 when the query throws.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getRecent: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return count;
    }


    /**
     * Shared runner for statements that return nothing: any exception, including one from a null
     * database, is logged under func and swallowed, so callers cannot tell whether the statement
     * ran.
     */
    private static void execSQL(String sql, String func) {
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, func + ": ", e);
        }
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(String value) {
        // Doubles each single quote so the value fits inside a quoted SQL literal, for example
        // it's becomes it''s; null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The cursor must already sit on a row. Values are read by position, so each index must match
     * that column's place in SQL_ALL_COLUMN; fields absent from that list, such as the reserve
     * ones, are not set here.
     */
    private static DbRecent createDbRecent(Cursor cursor) {
        DbRecent recent = new DbRecent();
        recent.id = cursor.getLong(0);
        recent.sessionId = cursor.getString(1);
        recent.tPin = cursor.getString(2);
        recent.tApp = cursor.getString(3);
        recent.type = cursor.getInt(4);
        recent.name = cursor.getString(5);
        recent.avatar = cursor.getString(6);
        recent.msgId = cursor.getString(7);
        recent.draft = cursor.getString(8);
        recent.mid = cursor.getLong(9);
        recent.maxReadMid = cursor.getLong(10);
        recent.lastMid = cursor.getLong(11);
        recent.timestamp = cursor.getLong(12);
        recent.sortTimestamp = cursor.getLong(13);
        recent.opt = cursor.getInt(14);
        recent.unreadCount = cursor.getInt(15);
        recent.content = cursor.getString(16);
        recent.state = cursor.getInt(17);
        recent.mediaState = cursor.getInt(18);
        recent.venderId = cursor.getString(19);
        return recent;
    }
}

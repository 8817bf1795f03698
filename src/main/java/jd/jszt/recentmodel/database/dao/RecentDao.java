/*
 * Gives the recent-conversation module one static entry point to its database table, and forwards
 * each call to RecentDaoImpl. Most methods catch any exception, log it and return false, null or
 * nothing, so a failed call looks like an empty outcome rather than an error. The methods from
 * updateRecentInfo to the end have no try block and let exceptions reach the caller. The class
 * keeps no state of its own.
 */
package jd.jszt.recentmodel.database.dao;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.recentmodel.database.table.DbRecent;

/**
 * 最近会话记录
 */
public class RecentDao {

    private static final String TAG = "RecentDao";

    /**
     * 存储新会话
     */
    public static boolean saveRecent(DbRecent dbRecent) {
        // An empty session id is only logged, with the caller's stack trace; the row is still
        // passed on to be saved.
        try {
            if (TextUtils.isEmpty(dbRecent.sessionId)) {
                LogProxy.e("KKK", " save null sessionId  " + LogProxy.getTrackInfo(new Throwable()));
            }
            long result = RecentDaoImpl.saveRecent(dbRecent);
            // Only a result of -1 counts as failure; any other number, including 0, is reported as
            // saved.
            if (-1 != result) {
                return true;
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "saveRecent err->", e);
        }
        return false;
    }

    /**
     * The batch save reports nothing back: a thrown exception is logged and the call returns
     * normally.
     */
    public static void saveRecent(Collection<DbRecent> recentCollection) {
        try {
            RecentDaoImpl.saveRecent(recentCollection);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveRecent: ", e);
        }
    }

    /**
     * 获取所有的会话列表
     */
    public static List<DbRecent> getAllRecent() {
        // Null means the query threw, so callers must tell it apart from an empty list.
        try {
            return RecentDaoImpl.getAllRecent();
        } catch (Exception e) {
            LogProxy.d(TAG, "getAllRecent err->", e);
        }
        return null;
    }


    public static DbRecent getRecentItem(String sessionId) {
        try {
            // Null is returned both when the lookup throws and when RecentDaoImpl itself returns
            // null.
            return RecentDaoImpl.getRecent(sessionId);
        } catch (Exception e) {
            LogProxy.d(TAG, "getRecentItem err->", e);
        }
        return null;
    }

    public static ArrayList<DbRecent> getRecentItems(Collection<String> sessionIdCollection) {
        try {
            return RecentDaoImpl.getRecent(sessionIdCollection);
        } catch (Exception e) {
            LogProxy.e(TAG, "getRecentItems: ", e);
        }
        return null;
    }

    /**
     * 更新会话记录
     */
    public static void updateRecentItem(DbRecent dbRecent) {
        try {
            // Fields are passed by position, so this order must match the parameters of
            // RecentDaoImpl.updateRecentItem. A null dbRecent throws here and is caught and
            // logged.
            RecentDaoImpl.updateRecentItem(dbRecent.sessionId, dbRecent.tPin, dbRecent.tApp, dbRecent.type, dbRecent.name, dbRecent.avatar,
                    dbRecent.msgId, dbRecent.draft, dbRecent.mid, dbRecent.maxReadMid, dbRecent.lastMid, dbRecent.timestamp, dbRecent.sortTimestamp,
                    dbRecent.opt, dbRecent.unreadCount, dbRecent.content, dbRecent.state, dbRecent.mediaState);

        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentItem err->", e);
        }

    }

    public static void updateRecentState(String sessionId, String msgId, int state) {
        try {
            RecentDaoImpl.updateRecentState(sessionId, msgId, state);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentState err->", e);
        }

    }

    /**
     * 同步云消息时更新会话
     */
    public static void updateRecentBySync(String sessionId, long mid, long maxreadMid) {
        try {
            // Used while syncing cloud messages; mid and maxreadMid go through unchanged, and any
            // check on them is left to RecentDaoImpl.
            RecentDaoImpl.updateRecentBySync(sessionId, mid, maxreadMid);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentBySync err->", e);
        }
    }

    public static void updateRecentBySync(Collection<DbRecent> recentCollection) {
        try {
            RecentDaoImpl.updateRecentBySync(recentCollection);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentBySync err->", e);
        }
    }

    /**
     * 删除某个会话记录
     */
    public static void deleteRecentItem(String sessionId) {
        try {
            RecentDaoImpl.deleteRecent(sessionId);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteRecentItem err->", e);
        }
    }


    public static void deleteRecentItem(ArrayList<String> sessionIdArrayList) {
        try {
            RecentDaoImpl.deleteRecent(sessionIdArrayList);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteRecentItem: ", e);
        }
    }

    /**
     * 更新属性
     */
    public static void updateRecentOpt(String sessionId, int opt) {
        try {
            RecentDaoImpl.updateRecentOpt(sessionId, opt);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentOpt err->", e);
        }
    }

    /**
     * Batch form of the opt update, taking pairs of session id and opt value.
     */
    public static void updateRecentOpt(ArrayMap<String, Integer> stringIntegerArrayMap) {
        try {
            RecentDaoImpl.updateRecentOpt(stringIntegerArrayMap);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateRecentOpt: ", e);
        }
    }

    /**
     * 更新已读的mid
     */
    public static void updateRecentMaxtMid(String sessionId, long maxReadMid) {
        try {
            RecentDaoImpl.updateRecentMaxtMid(sessionId, maxReadMid);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentMaxtMid err->", e);
        }
    }

    /**
     * 删除草稿
     */
    public static void removeRecentDraft(String sessionId) {
        try {
            RecentDaoImpl.removeRecentDraft(sessionId);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentMaxtMid err->", e);
        }
    }

    /**
     * 更新recent info，用来显示名称和头像
     */
    public static void updateRecentInfo(String sessionId, String name, String avatar) {
        // Unlike the methods above, this and every method below it are unwrapped, so database
        // errors propagate to the caller.
        RecentDaoImpl.updateRecentInfo(sessionId, name, avatar);
    }

    public static void updateRecentUnReadCount(String sessionId, int unreadCount) {
        RecentDaoImpl.updateRecentUnReadCount(sessionId, unreadCount);
    }

    public static void updateRecentUnReadCount(ArrayMap<String, Integer> unReadCountMap) {
        RecentDaoImpl.updateRecentUnReadCount(unReadCountMap);
    }

    public static void setSessionRead(String sessionId) {
        RecentDaoImpl.setSessionRead(sessionId);
    }

    public static void setAllSessionRead() {
        RecentDaoImpl.setAllSessionRead();
    }

    /**
     * Exceptions from the count query are not caught here, unlike in getAllRecent, so no fallback
     * value is returned.
     */
    public static int getAllUnreadCount() {
        return RecentDaoImpl.getAllUnreadCount();
    }

}

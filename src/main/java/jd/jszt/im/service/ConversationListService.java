/*
 * Manages per-session conversation state for the list UI. Mute flags and unread totals live in the
 * recent table, and each session id has one shared observable that notifyChanged feeds with a
 * fresh snapshot of that row.
 */
package jd.jszt.im.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.im.model.Conversation;
import jd.jszt.im.util.Observable;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.database.dao.RecentDao;
import jd.jszt.recentmodel.database.table.DbRecent;

/**
 * 会话列表：免打扰、未读总数，按会话 id 观察会话变化
 */
public class ConversationListService {
    /**
     * One observable per session id, created on first request and returned to later callers.
     */
    private final Map<String, Observable<Map<String, Conversation>>> mObservables = new ConcurrentHashMap<>();

    public void mute(Context context, String sessionId, boolean mute) {
        DbRecent recent = RecentDao.getRecentItem(sessionId);
        if (recent == null) {
            return;
        }
        // The mute bit is merged into the existing opt value so the other flags survive; a session
        // with no row is left alone and no one is notified.
        RecentDao.updateRecentOpt(sessionId, RecentOpt.setMuteMode(recent.opt, mute));
        notifyChanged(sessionId);
    }

    public boolean isSessionMute(String sessionId) {
        DbRecent recent = RecentDao.getRecentItem(sessionId);
        return recent != null && RecentOpt.isMuteMode(recent.opt);
    }

    /**
     * 未免打扰会话的未读总数
     */
    public int getAllUnreadCount() {
        return RecentDao.getAllUnreadCount();
    }

    public Observable<Map<String, Conversation>> getObservable(Context context, String sessionId, String appId) {
        Observable<Map<String, Conversation>> observable = mObservables.get(sessionId);
        if (observable == null) {
            observable = new Observable<>();
            mObservables.put(sessionId, observable);
        }
        return observable;
    }

    /**
     * 会话有变化：通知观察该会话的观察者
     */
    public void notifyChanged(String sessionId) {
        if (sessionId == null) {
            return;
        }
        Observable<Map<String, Conversation>> observable = mObservables.get(sessionId);
        // Skips the database read when no one is listening.
        if (observable == null || !observable.hasObservers()) {
            return;
        }
        Map<String, Conversation> map = new HashMap<>();
        DbRecent recent = RecentDao.getRecentItem(sessionId);
        if (recent != null) {
            // If the row is gone, observers are still called, with an empty map.
            map.put(sessionId, new Conversation(recent));
        }
        observable.notifyObservers(map);
    }
}

/*
 * Bridges the recent model to the recent table. It reads and writes per-session read positions and
 * unread counts, and notifies list observers only when the unread count changes.
 */
package jd.jszt.im.impl;

import jd.jszt.im.JDIMSDK;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.database.dao.RecentDao;
import jd.jszt.recentmodel.database.table.DbRecent;

/**
 * 最近会话的已读位置和未读数（recent 表）
 */
public class RecentModelImpl implements IRecentModel {

    @Override
    public long getMaxReadMid(String sessionId) {
        DbRecent recent = RecentDao.getRecentItem(sessionId);
        // A session with no row reads as position 0.
        return recent == null ? 0 : recent.maxReadMid;
    }

    @Override
    public void onUpdateRecentUnReadCount(String sessionId, int unreadCount) {
        RecentDao.updateRecentUnReadCount(sessionId, unreadCount);
        // Runs after the write so that the re-read in notifyChanged sees the new count.
        JDIMSDK.getInstance().getConversationListService().notifyChanged(sessionId);
    }

    @Override
    public void onUpdateRecentMaxReadMid(String sessionId, long maxReadMid) {
        RecentDao.updateRecentMaxtMid(sessionId, maxReadMid);
    }
}

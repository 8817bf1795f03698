package jd.jszt.recentmodel.business;

/**
 * 最近会话模型：已读位置和未读数
 */
public interface IRecentModel {
    long getMaxReadMid(String sessionId);

    void onUpdateRecentUnReadCount(String sessionId, int unreadCount);

    void onUpdateRecentMaxReadMid(String sessionId, long maxReadMid);
}

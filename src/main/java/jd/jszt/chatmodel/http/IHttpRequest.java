/*
 * Every method returns void, so results come back by callbacks and not by return values.
 * IChatModelManager declares matching result callbacks for card info, card lists, components and
 * quick entries.
 */
package jd.jszt.chatmodel.http;

import android.content.Context;

/**
 * 聊天的 HTTP 请求
 */
public interface IHttpRequest {
    void requestCardInfo(String sessionId, String msgId, String venderId, String pageId, long cardId, String cardKey);
    void requestComponentList(String sessionId, String venderId);
    void requestCardList(String sessionId, String venderId, long venderCardId, int page, int pageSize);
    void requestQuickEntry(String sessionId, String venderId);
    void requestSwitchConfig(Context context);
}

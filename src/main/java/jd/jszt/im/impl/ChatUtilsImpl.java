/*
 * Links chat storage with the recent-conversation list. It gives a summary text per message type,
 * lists a session's image messages, clears or marks sessions read, and rebuilds a session's recent
 * row from its newest stored message and an optional text draft, then notifies
 * ConversationListService. Two concurrent maps hold one-shot listeners keyed by request id:
 * history pulls are answered in onPullResult and remote deletions in onDelResult, and each removes
 * its listener when the result arrives.
 */
package jd.jszt.im.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.dao.ChatMsgDaoImpl;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IDelCallback;
import jd.jszt.chatmodel.service.ILoadHistoryListener;
import jd.jszt.im.JDIMSDK;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.DatabaseInit;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.database.dao.RecentDao;
import jd.jszt.recentmodel.database.table.DbRecent;
import jd.jszt.recentmodel.define.RecentContent;

/**
 * 聊天与最近会话之间：会话摘要、按最后一条消息（或草稿）刷新 recent 行、历史拉取与远端删除的回调
 */
public class ChatUtilsImpl implements IChatUtils {
    /**
     * Entries are removed on their first result, so each listener fires at most once per request
     * id.
     */
    private final Map<String, ILoadHistoryListener> mHistoryListeners = new ConcurrentHashMap<>();
    private final Map<String, IDelCallback> mDelCallbacks = new ConcurrentHashMap<>();

    @Override
    public String getContentShowByDb(BaseMsgBean msg) {
        if (msg instanceof TextMsgBean) {
            return ((TextMsgBean) msg).content;
        } else if (msg instanceof ImageMsgBean) {
            return "[图片]";
        } else if (msg instanceof VoiceMsgBean) {
            return "[语音]";
        } else if (msg instanceof VideoMsgBean) {
            return "[视频]";
        } else if (msg instanceof FileMsgBean) {
            // The file name is appended when present, e.g. a file named report.pdf gives the file
            // label followed by report.pdf; a null name adds nothing.
            return "[文件]" + (((FileMsgBean) msg).fileName == null ? "" : ((FileMsgBean) msg).fileName);
        } else if (msg instanceof EmojiMsgBean) {
            return ((EmojiMsgBean) msg).content;
        } else if (msg instanceof SystemMsgBean) {
            return ((SystemMsgBean) msg).content;
        } else if (msg instanceof TemplateCardBean && ((TemplateCardBean) msg).content != null) {
            return ((TemplateCardBean) msg).content;
        }
        // A null bean gives an empty string; any other unmatched bean, including a
        // TemplateCardBean with null content, gets the card label.
        return msg == null ? "" : "[卡片]";
    }

    @Override
    public ArrayList<BaseMsgBean> getSessionImages(String sessionId) {
        ArrayList<BaseMsgBean> list = new ArrayList<>();
        // Rows that convert to null are skipped, so the list can be shorter than the rows; the
        // result is never null.
        ArrayList<DbChatMessage> rows = ChatMsgDaoImpl.getAllImageMsgs(sessionId);
        if (rows != null) {
            for (DbChatMessage row : rows) {
                BaseMsgBean bean = ConvertDbToUIBean.convertDbToUIBean(row);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    @Override
    public void onClearMsg(String sessionId) {
        ChatMsgDao.deleteAllMsg(sessionId);
        // Rebuilding with no messages left keeps an existing recent row but blanks its message
        // fields; if no row exists, nothing is created.
        onUpdateRecentByLastMsg(sessionId, null);
    }

    @Override
    public void onSetSessionRead(String sessionId, boolean read) {
        // Only read=true acts, setting the unread count to zero and notifying the list; false is
        // ignored.
        if (read) {
            RecentDao.updateRecentUnReadCount(sessionId, 0);
            JDIMSDK.getInstance().getConversationListService().notifyChanged(sessionId);
        }
    }

    /**
     * 以会话最后一条消息刷新 recent 行；draftMsg 非空时同时存草稿
     */
    @Override
    public void onUpdateRecentByLastMsg(String sessionId, BaseMsgBean draftMsg) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // The first element of firstLoadLocalMsg is treated as the newest message; a null or empty
        // list means the session has no messages.
        List<DbChatMessage> last = ChatMsgDao.firstLoadLocalMsg(sessionId);
        DbChatMessage lastMsg = last == null || last.isEmpty() ? null : last.get(0);
        // Only a TextMsgBean yields draft text; any other draftMsg stores a null draft, though its
        // timestamp still counts toward sortTimestamp.
        String draft = draftMsg instanceof TextMsgBean ? ((TextMsgBean) draftMsg).content : null;
        DbRecent recent = RecentDao.getRecentItem(sessionId);
        // With no message, no draft and no existing row, nothing is saved, so no empty row is
        // created.
        if (lastMsg == null && draft == null && recent == null) {
            return;
        }
        boolean isNew = recent == null;
        if (isNew) {
            recent = new DbRecent();
            recent.sessionId = sessionId;
            recent.opt = RecentOpt.DEFAULT_OPT_MODE;
        }
        // The draft is overwritten on every call, so a call with a null draftMsg clears a saved
        // draft.
        recent.draft = draft;
        if (lastMsg != null) {
            boolean mine = TextUtils.equals(lastMsg.sender, MyInfo.owner());
            recent.tPin = mine ? lastMsg.receiver : lastMsg.sender;
            recent.tApp = mine ? lastMsg.receiverApp : lastMsg.senderApp;
            recent.type = lastMsg.type;
            recent.msgId = lastMsg.msgId;
            recent.mid = lastMsg.mid;
            // lastMid never goes down: if the newest remaining message is older, mid drops but
            // lastMid keeps the highest value seen.
            recent.lastMid = Math.max(recent.lastMid, lastMsg.mid);
            recent.timestamp = lastMsg.timestamp;
            recent.state = lastMsg.state;
            recent.venderId = lastMsg.venderId;
            RecentContent content = new RecentContent();
            content.msgType = lastMsg.msgType;
            content.msgBean = lastMsg.msg;
            recent.content = JsonProxy.instance().toJson(content);
            BaseMsgBean bean = ConvertDbToUIBean.convertDbToUIBean(lastMsg);
            // Name and avatar are taken only from the peer's own message with a non-empty name, so
            // my messages never overwrite the peer's display info.
            if (!mine && bean != null && bean.msgParam != null && !TextUtils.isEmpty(bean.msgParam.name)) {
                recent.name = bean.msgParam.name;
                recent.avatar = bean.msgParam.avatar;
            }
        } else {
            // No messages left: message fields are reset, while peer, name, avatar and type keep
            // their previous values.
            recent.msgId = null;
            recent.mid = 0;
            recent.timestamp = 0;
            recent.content = null;
        }
        // Sort time is the later of the last message and the draft; e.g. a message at 1000 and a
        // draft at 1500 give 1500, and no messages with no draft give 0.
        recent.sortTimestamp = draftMsg != null && draftMsg.msgParam != null
                ? Math.max(recent.timestamp, draftMsg.msgParam.timestamp) : recent.timestamp;
        // The unread count is recomputed from stored messages, not incremented.
        recent.unreadCount = ChatMsgDao.getUnReadCount(sessionId);
        // The at-me bit in opt is set or cleared to match whether any unread at-me message
        // remains.
        if (ChatMsgDao.getUnReadAtMeCount(sessionId) > 0) {
            recent.opt = RecentOpt.setATMe(recent.opt, true);
        } else {
            recent.opt = RecentOpt.setATMe(recent.opt, false);
        }
        // New rows are inserted whole; existing rows are updated, and opt is also written by a
        // separate call.
        if (isNew) {
            RecentDao.saveRecent(recent);
        } else {
            RecentDao.updateRecentItem(recent);
            RecentDao.updateRecentOpt(sessionId, recent.opt);
        }
        JDIMSDK.getInstance().getConversationListService().notifyChanged(sessionId);
    }

    @Override
    public void registerDelCallback(String requestId, IDelCallback callback) {
        // A null id or callback is ignored; a repeated id replaces the earlier callback.
        if (requestId != null && callback != null) {
            mDelCallbacks.put(requestId, callback);
        }
    }

    @Override
    public void registerHistoryListener(String requestId, ILoadHistoryListener listener) {
        // A null requestId clears all pending history listeners instead of registering one; a null
        // listener with an id is ignored.
        if (requestId == null) {
            mHistoryListeners.clear();
        } else if (listener != null) {
            mHistoryListeners.put(requestId, listener);
        }
    }

    @Override
    public void initDb(String pin) {
        DatabaseInit.init(BaseCoreApplication.getApplication(), pin);
    }

    @Override
    public void onPullResult(String requestId, int pullSize) {
        ILoadHistoryListener listener = requestId == null ? null : mHistoryListeners.remove(requestId);
        if (listener != null) {
            // The timeout is cleared before delivery, and the delivered list is always empty, so
            // only pullSize carries information here.
            listener.onRemoveHistoryTimeout();
            listener.onHistoryResult(pullSize, new ArrayList<BaseMsgBean>());
        }
    }

    @Override
    public void onDelResult(String requestId, boolean success) {
        // An unknown or already-used id does nothing; otherwise exactly one of onSuccess or
        // onFailure runs.
        IDelCallback callback = requestId == null ? null : mDelCallbacks.remove(requestId);
        if (callback != null) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}

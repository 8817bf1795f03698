/*
 * Wraps one recent-table row for the conversation list. The constructor decodes the stored last
 * message once, using the message type to pick the bean class, and the getters read the row
 * directly. getContent shows a draft in preference to that message.
 */
package jd.jszt.im.model;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.convert.SimpleMsgBeanFactory;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.database.table.DbRecent;
import jd.jszt.recentmodel.define.RecentContent;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 会话列表里的一个会话（recent 表的一行）
 */
public class Conversation {
    private final DbRecent mRecent;
    /**
     * Null when the row has no content or the content carries no message bean.
     */
    private BaseMsgBean mMsg;

    public Conversation(DbRecent recent) {
        mRecent = recent;
        RecentContent content = recent.content == null ? null : JsonProxy.instance().fromJson(recent.content, RecentContent.class);
        if (content != null && content.msgBean != null) {
            // The message JSON is nested inside the content JSON, so it is decoded in a second
            // pass into the class built for msgType.
            mMsg = JsonProxy.instance().fromJson(content.msgBean, new SimpleMsgBeanFactory().buildMsgBean(content.msgType));
        }
    }

    public String getSessionId() {
        return mRecent.sessionId;
    }

    public String getAvatarUrl() {
        return mRecent.avatar;
    }

    public String getName() {
        return mRecent.name;
    }

    public String getContent() {
        if (isDraft()) {
            return mRecent.draft;
        }
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        // Returns empty text rather than null when the chat utils service or a decoded message is
        // missing.
        return chatUtils == null || mMsg == null ? "" : chatUtils.getContentShowByDb(mMsg);
    }

    public long getTimestamp() {
        return mRecent.timestamp;
    }

    public long getSortTimestamp() {
        return mRecent.sortTimestamp;
    }

    public boolean isMuted() {
        return RecentOpt.isMuteMode(mRecent.opt);
    }

    public int getUnReadCount() {
        return mRecent.unreadCount;
    }

    public BaseMsgBean getMsg() {
        return mMsg;
    }

    public boolean isATMe() {
        return RecentOpt.isATMe(mRecent.opt);
    }

    public boolean isDraft() {
        return mRecent.draft != null && !mRecent.draft.isEmpty();
    }

    public int getState() {
        return mRecent.state;
    }
}

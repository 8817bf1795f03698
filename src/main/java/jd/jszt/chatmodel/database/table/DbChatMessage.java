/*
 * Plain serializable holder of one chatMessage row, shared by the converters that move data
 * between UI beans, packets and the database. Each converter fills the columns it knows and leaves
 * the rest at their defaults.
 */
package jd.jszt.chatmodel.database.table;

import java.io.Serializable;

/**
 * chatMessage 表的一行
 */
public class DbChatMessage implements Serializable {
    public long id;
    public String msgId;
    /**
     * The low 16 bits give the type and the higher bits a subtype, as ChatBaseDefine encodes them.
     */
    public int msgType;
    public long mid;
    public String sessionId;
    /** 消息 bean 的 JSON */
    public String msg;
    public long timestamp;
    public long sentTimestamp;
    public String gid;
    public String sender;
    public String senderApp;
    public String receiver;
    public String receiverApp;
    public String ext;
    public int expire;
    public long readTime;
    public int tState;
    public int state;
    public int readState;
    /**
     * Filled only for text messages, with their content.
     */
    public String search;
    /**
     * Session type, copied to and from requestData.sessionType.
     */
    public int type;
    public String venderId;
    public String entry;
    public String groupId;
    public String param;
    public String chatInfo;
    public String keyWordPrompt;
    public String urlPromptMap;
    public String contentTranslate;
    public String actionCode;
    /** 1 表示 @ 我 */
    public int flag;
    public String failureBody;
    public String reserve1;
    public String reserve2;
    public String reserve3;
    /** 是否拉取所得（不入库） */
    public transient boolean pull;
}

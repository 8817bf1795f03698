/*
 * Outgoing translate request. The header has no receiver and mid 0. The body holds source and
 * target strings and a list of messages, each given as an id plus the text to translate.
 */
package jd.jszt.chatmodel.protocol.up;

import java.util.ArrayList;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 文本翻译（协议 "translate"）
 */
public class TcpUpChatTranslate extends BaseMessage {
    public static final String TYPE = "translate";

    public TcpUpChatTranslate(String id, String aid, String pin, String app, String gid, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, gid);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public String source;
        public String target;
        public ArrayList<TranslateMsg> msgs;
    }

    public static class TranslateMsg implements java.io.Serializable {
        public String id;
        public String content;
    }
}

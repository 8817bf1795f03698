/*
 * Flattens a UI message bean into a chatMessage row for saving. Common parameters from msgParam go
 * into their own columns and chatInfo becomes a JSON string. The whole bean, msgParam included, is
 * serialized into the msg column, which ConvertDbToUIBean later parses back. A null bean or a null
 * msgParam gives null.
 */
package jd.jszt.chatmodel.convert.beanconvert;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.jimcommonsdk.json.JsonProxy;

/**
 * 界面 bean 转为 chatMessage 行：公共参数进列，整个 bean 的 JSON 进 msg 列
 */
public class ConvertUIBeanToDb {

    public static DbChatMessage convertChatUIBeanToDb(BaseMsgBean bean) {
        if (bean == null || bean.msgParam == null) {
            return null;
        }
        MsgParamBean p = bean.msgParam;
        DbChatMessage db = new DbChatMessage();
        db.msgId = p.msgId;
        db.msgType = p.msgType;
        db.mid = p.mid;
        db.sessionId = p.sessionId;
        db.timestamp = p.timestamp;
        db.sentTimestamp = p.sentTimestamp;
        db.gid = p.gid;
        db.sender = p.sender;
        db.senderApp = p.senderApp;
        db.receiver = p.receiver;
        db.receiverApp = p.receiverApp;
        db.expire = (int) p.expire;
        db.readTime = p.readTime;
        db.tState = p.tState;
        db.state = p.state;
        db.readState = p.readState;
        // Without requestData the session type column is 0.
        db.type = bean.requestData == null ? 0 : bean.requestData.sessionType;
        db.chatInfo = bean.chatInfo == null ? null : JsonProxy.instance().toJson(bean.chatInfo);
        db.keyWordPrompt = bean.keyWordPrompt;
        db.urlPromptMap = bean.urlPromptMap;
        db.failureBody = bean.failureBody;
        // Only text messages fill search, with their content; other kinds leave it null.
        if (bean instanceof TextMsgBean) {
            db.search = ((TextMsgBean) bean).content;
        }
        // The msg column carries the full bean, so type-specific fields survive a round trip
        // without columns of their own.
        db.msg = JsonProxy.instance().toJson(bean);
        return db;
    }
}

/*
 * Rebuilds a UI message bean from a stored chatMessage row. The row's msgType picks the bean class
 * and the msg column's JSON fills it. The row columns then overwrite the common parameters, so a
 * later column update such as state or mid wins over the older copy inside the JSON. Returns null
 * for a null row, or when the class lookup, parsing or instantiation throws.
 */
package jd.jszt.chatmodel.convert.beanconvert;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.convert.SimpleMsgBeanFactory;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.json.defaultimpl.JsonTypeToken;
import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * chatMessage 行转为界面 bean：按 msgType 解析 msg 列，公共参数以列为准；图片地址经接入方格式化
 */
public class ConvertDbToUIBean {
    private static final String TAG = "ConvertDbToUIBean";

    public static BaseMsgBean convertDbToUIBean(DbChatMessage db) {
        if (db == null) {
            return null;
        }
        BaseMsgBean bean;
        try {
            Class<? extends BaseMsgBean> cls = new SimpleMsgBeanFactory().buildMsgBean(db.msgType);
            // A null msg column, or a parse that yields null, falls back to an empty instance of
            // the class, so the row still produces a bean that carries only column data.
            bean = db.msg == null ? null : JsonProxy.instance().fromJson(db.msg, cls);
            if (bean == null) {
                bean = cls.newInstance();
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "convertDbToUIBean: ", e);
            return null;
        }
        // Reuses the msgParam parsed from JSON when present, which keeps any fields the columns do
        // not carry, and then overwrites every column-backed field.
        MsgParamBean p = bean.msgParam != null ? bean.msgParam : new MsgParamBean();
        p.msgId = db.msgId;
        p.msgType = db.msgType;
        p.mid = db.mid;
        p.sessionId = db.sessionId;
        p.timestamp = db.timestamp;
        p.sentTimestamp = db.sentTimestamp;
        p.gid = db.gid;
        p.sender = db.sender;
        p.senderApp = db.senderApp;
        p.receiver = db.receiver;
        p.receiverApp = db.receiverApp;
        p.expire = db.expire;
        p.readTime = db.readTime;
        p.tState = db.tState;
        p.state = db.state;
        p.readState = db.readState;
        bean.msgParam = p;
        // requestData may be missing from the JSON; sessionId and session type always come from
        // the row.
        if (bean.requestData == null) {
            bean.requestData = new RequestData();
        }
        bean.requestData.sessionId = db.sessionId;
        bean.requestData.sessionType = db.type;
        // chatInfo is stored as a JSON string and parsed back into a HashMap; a null column leaves
        // whatever the msg JSON held.
        if (db.chatInfo != null) {
            bean.chatInfo = JsonProxy.instance().fromJson(db.chatInfo, new JsonTypeToken<HashMap<String, Object>>() {
            }.getType());
        }
        bean.keyWordPrompt = db.keyWordPrompt;
        bean.urlPromptMap = db.urlPromptMap;
        bean.failureBody = db.failureBody;
        CoreNetConfig config = JIMServiceCoreRegistry.getCoreNetConfig();
        // Both the full and the thumbnail address pass through the configured formatter; without a
        // config they stay as stored.
        if (bean instanceof ImageMsgBean && config != null) {
            ImageMsgBean image = (ImageMsgBean) bean;
            image.imgUrl = config.formatImageMsgUrl(image.imgUrl);
            image.thumbUrl = config.formatImageMsgUrl(image.thumbUrl);
        }
        return bean;
    }
}

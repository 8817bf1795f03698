/*
 * Parent of all chat message types; subclasses add content fields.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;
import java.util.HashMap;

import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.jimcommonsdk.json.JsonProxy;

/**
 * 界面层的消息：公共参数加各类型的内容字段
 */
public class BaseMsgBean implements Serializable {
    public MsgParamBean msgParam;
    public RequestData requestData;
    public HashMap<String, Object> chatInfo;
    public String keyWordPrompt;
    public String urlPromptMap;
    public String failureBody;

    /**
     * 同类型的深拷贝（经 JSON 往返，transient 字段不拷贝）
     */
    public BaseMsgBean deepCopy() {
        // Round-trips through JsonProxy as the runtime class, so a TextMsgBean copies to a
        // TextMsgBean.
        return JsonProxy.instance().fromJson(JsonProxy.instance().toJson(this), getClass());
    }
}

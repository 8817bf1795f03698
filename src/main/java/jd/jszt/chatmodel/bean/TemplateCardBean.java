/*
 * Template card: nativeId names the template, data parses content.
 */
package jd.jszt.chatmodel.bean;

import java.util.HashMap;

/**
 * 模板卡片消息
 */
public class TemplateCardBean extends BaseMsgBean {
    public String nativeId;
    public String content;
    public HashMap<String, Object> data;
}

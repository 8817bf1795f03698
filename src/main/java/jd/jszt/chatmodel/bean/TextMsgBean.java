/*
 * Text message with @-mentions, revoke time, translation fields and render and action extras.
 */
package jd.jszt.chatmodel.bean;

import java.util.ArrayList;
import java.util.HashMap;

import jd.jszt.chatmodel.define.ChatParam;

/**
 * 文本消息
 */
public class TextMsgBean extends BaseMsgBean {
    public String content;
    public ArrayList<AtUser> atUsers;
    public long revokeTime;
    public String orgLanguage;
    public String translate;
    public String trLanguage;
    public int translateState;
    public int uiTranslateState;
    public ChatParam param;
    public String render;
    public HashMap<String, Object> action;
    /**
     * Transient display forms, so deepCopy returns them as null.
     */
    public transient CharSequence contentShow;
    public transient CharSequence translateShow;
}

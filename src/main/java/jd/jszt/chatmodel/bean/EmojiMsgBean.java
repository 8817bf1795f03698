/*
 * Small-emoji chat message carrying a single content string.
 */
package jd.jszt.chatmodel.bean;

/**
 * 小表情消息
 */
public class EmojiMsgBean extends BaseMsgBean {
    public String content;
}

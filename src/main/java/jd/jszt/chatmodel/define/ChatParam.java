/*
 * Plain serializable holder of optional text-message fields; any of them may be null.
 */
package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * 文本消息的业务参数
 */
public class ChatParam implements Serializable {
    public String jimiFlag;
    public String referenceId;
    public String cardId;
    public String verification;
    public TransInfo transInfo;
    public String answer;
}

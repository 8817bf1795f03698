/*
 * Plain serializable holder: both fields are public, set directly by callers and not checked here.
 */
package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * 发送时附带的会话信息
 */
public class RequestData implements Serializable {
    public String sessionId;
    public int sessionType;
}

/*
 * Serializable holder of what is needed to open a chat: session id and type, target and its app,
 * group id and an extra chatInfo map.
 */
package jd.jszt.chatmodel.define;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 打开聊天的参数
 */
public class ChatViewInput implements Serializable {
    public String sessionId;
    public int sessionType;
    public String to;
    public String toApp;
    public String gid;
    public HashMap<String, Object> chatInfo;
}

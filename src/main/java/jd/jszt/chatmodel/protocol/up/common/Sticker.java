/*
 * Serializable holder for a numeric id, a tab id and a string-to-string map of descriptions.
 */
package jd.jszt.chatmodel.protocol.up.common;

import java.io.Serializable;
import java.util.Map;

/**
 * 大表情信息
 */
public class Sticker implements Serializable {
    public long id;
    public long tabId;
    public Map<String, String> desc;
}

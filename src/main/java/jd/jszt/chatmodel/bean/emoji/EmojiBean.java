/*
 * One emoji of a tab: name, description, URL, path and a translation map.
 */
package jd.jszt.chatmodel.bean.emoji;

import java.io.Serializable;
import java.util.Map;

/**
 * 一个表情
 */
public class EmojiBean implements Serializable {
    public long emojiId;
    public int tabId;
    public String name;
    public String desc;
    public String url;
    public String path;
    public Map<String, String> translation;
}

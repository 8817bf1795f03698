/*
 * One emoji tab: version, icon and zip URLs with md5, name, link, description and translated
 * names.
 */
package jd.jszt.chatmodel.bean.emoji;

import java.io.Serializable;
import java.util.Map;

/**
 * 一组表情
 */
public class EmojiTabBean implements Serializable {
    public int tabId;
    public String version;
    public String imgUrl;
    public String zipUrl;
    public String md5;
    public String name;
    public String tabUrl;
    public String descr;
    public Map<String, String> tabNameTranslate;
}

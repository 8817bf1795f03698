/*
 * Plain holder filled by EmojiTabDao.read; a tab that is not found comes back with default values.
 */
package jd.jszt.chatmodel.database.table;

/**
 * emojiTab 表的一行
 */
public class DBEmojiTab {
    public int tabId;
    public String version;
    public String imgUrl;
    public String zipUrl;
    public String md5;
    public String name;
    public String tabUrl;
    public String descr;
}

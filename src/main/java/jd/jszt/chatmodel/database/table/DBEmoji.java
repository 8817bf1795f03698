/*
 * Plain holder that EmojiDao fills and reads, one instance per emoji row.
 */
package jd.jszt.chatmodel.database.table;

/**
 * emoji 表的一行
 */
public class DBEmoji {
    public long emojiId;
    public int tabId;
    public String name;
    public String desc;
    public String url;
    public String path;
}

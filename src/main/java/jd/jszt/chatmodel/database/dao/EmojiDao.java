/*
 * Reads and writes emoji rows of the conversation database, grouped by tabId. Reading maps each
 * row into a DBEmoji, saving replaces one emoji by deleting and then inserting it, and deleting
 * drops a whole tab's emojis. Database errors are logged and swallowed, so callers get an empty or
 * partial list, or a silent no-op.
 */
package jd.jszt.chatmodel.database.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.database.table.DBEmoji;
import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * emoji 表
 */
public class EmojiDao {
    private static final String TAG = "EmojiDao";

    public static ArrayList<DBEmoji> getAllEmojis(int tabId) {
        ArrayList<DBEmoji> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(
                    "SELECT emojiId, tabId, name, descr, url, path FROM emoji WHERE tabId = ?", new Object[]{tabId});
            // Column indices follow the SELECT list order; changing one needs the same change to
            // the other.
            while (cursor.moveToNext()) {
                DBEmoji e = new DBEmoji();
                e.emojiId = cursor.getLong(0);
                e.tabId = cursor.getInt(1);
                e.name = cursor.getString(2);
                e.desc = cursor.getString(3);
                e.url = cursor.getString(4);
                e.path = cursor.getString(5);
                list.add(e);
            }
        } catch (Exception e) {
            // If a row fails midway, the rows read so far are still returned.
            LogProxy.e(TAG, "getAllEmojis: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void saveEmoji(DBEmoji emoji) {
        try {
            // Deleting the same tabId and emojiId first makes the insert act as a replace, so
            // saving twice keeps one row.
            ConversationDatabaseHelper.getDatabase().execSQL("DELETE FROM emoji WHERE tabId = ? AND emojiId = ?",
                    new Object[]{emoji.tabId, emoji.emojiId});
            ContentValues cv = new ContentValues();
            cv.put("emojiId", emoji.emojiId);
            cv.put("tabId", emoji.tabId);
            cv.put("name", emoji.name);
            // The bean's desc field is stored in the descr column.
            cv.put("descr", emoji.desc);
            cv.put("url", emoji.url);
            cv.put("path", emoji.path);
            ConversationDatabaseHelper.getDatabase().insert("emoji", null, cv);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveEmoji: ", e);
        }
    }

    /**
     * Only emoji rows are removed; the tab's own emojiTab row goes through EmojiTabDao.deleteTab.
     */
    public static void deleteEmojis(int tabId) {
        try {
            ConversationDatabaseHelper.getDatabase().execSQL("DELETE FROM emoji WHERE tabId = ?", new Object[]{tabId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteEmojis: ", e);
        }
    }
}

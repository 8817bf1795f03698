/*
 * Reads and writes emoji tab rows of the conversation database. One column list and one reader
 * keep the queries and the field mapping in step. Lookups return a single tab or all tabs sorted
 * by tabId, saving replaces a tab by tabId, and deleting drops it. Errors are logged and
 * swallowed, so a failed save or delete is silent.
 */
package jd.jszt.chatmodel.database.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.database.table.DBEmojiTab;
import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * emojiTab 表
 */
public class EmojiTabDao {
    private static final String TAG = "EmojiTabDao";
    /**
     * Shared by both SELECTs; read() relies on this exact order, with index 0 as tabId and index 7
     * as descr.
     */
    private static final String COLUMNS = "tabId, version, imgUrl, zipUrl, md5, name, tabUrl, descr";

    /**
     * Reads only the cursor's current row; the caller positions the cursor.
     */
    private static DBEmojiTab read(Cursor c) {
        DBEmojiTab tab = new DBEmojiTab();
        tab.tabId = c.getInt(0);
        tab.version = c.getString(1);
        tab.imgUrl = c.getString(2);
        tab.zipUrl = c.getString(3);
        tab.md5 = c.getString(4);
        tab.name = c.getString(5);
        tab.tabUrl = c.getString(6);
        tab.descr = c.getString(7);
        return tab;
    }

    /**
     * 没有该组时返回空对象
     */
    public static DBEmojiTab getEmojiTab(int tabId) {
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(
                    "SELECT " + COLUMNS + " FROM emojiTab WHERE tabId = ?", new Object[]{tabId});
            // Only the first row is read, even if several rows share the tabId.
            if (cursor.moveToFirst()) {
                return read(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getEmojiTab: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A missing tab and a query error both give a fresh DBEmojiTab with tabId 0 and null
        // strings, so callers test its fields rather than testing for null.
        return new DBEmojiTab();
    }

    public static ArrayList<DBEmojiTab> getAllEmojiTabs() {
        ArrayList<DBEmojiTab> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No parameters, so the argument array is null; rows come back in ascending tabId.
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery("SELECT " + COLUMNS + " FROM emojiTab ORDER BY tabId", null);
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAllEmojiTabs: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void saveEmojiTab(DBEmojiTab tab) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("tabId", tab.tabId);
            cv.put("version", tab.version);
            cv.put("imgUrl", tab.imgUrl);
            cv.put("zipUrl", tab.zipUrl);
            cv.put("md5", tab.md5);
            cv.put("name", tab.name);
            cv.put("tabUrl", tab.tabUrl);
            cv.put("descr", tab.descr);
            // Deleting and then inserting by tabId makes saving a replace of the whole row.
            ConversationDatabaseHelper.getDatabase().execSQL("DELETE FROM emojiTab WHERE tabId = ?", new Object[]{tab.tabId});
            ConversationDatabaseHelper.getDatabase().insert("emojiTab", null, cv);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveEmojiTab: ", e);
        }
    }

    /**
     * Removes the tab row only; its emojis are deleted through EmojiDao.deleteEmojis.
     */
    public static void deleteTab(int tabId) {
        try {
            ConversationDatabaseHelper.getDatabase().execSQL("DELETE FROM emojiTab WHERE tabId = ?", new Object[]{tabId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteTab: ", e);
        }
    }
}

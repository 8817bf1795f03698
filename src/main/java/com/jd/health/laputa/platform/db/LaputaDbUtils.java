/*
 * Keeps floor page data as JSON text in one SQLite table, one row per cache key, with the time the
 * row was last written. Static pages are keyed by cache type and common pages by page id plus data
 * ids, so the two kinds share the table without clashing. Every read and write goes through the
 * lazily opened helper. Database errors are logged and turned into a null read or a skipped write,
 * so callers must treat null as "not cached".
 */
package com.jd.health.laputa.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.log.LaputaLogger;

import org.json.JSONObject;

/**
 * The floor page cache in SQLite: static pages by cache type, other pages by page id and data ids.
 */
public class LaputaDbUtils {
    /**
     * Rows hold cache_key as the primary key, data as the raw JSON string, and save_time in epoch
     * milliseconds, which deleteBefore compares against.
     */
    private static final String TABLE = "floor_cache";
    private static Helper sHelper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "laputa_floor.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, data TEXT, save_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that two threads cannot each create a helper on first use. Laputa must
     * already hold a context by then. The helper keeps its opened database, so calling this on
     * every query does not reopen it.
     */
    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new Helper(Laputa.getInstance().getContext());
        }
        return sHelper.getWritableDatabase();
    }

    private static String staticKey(String cacheType) {
        return "static_" + cacheType;
    }

    private static String commonKey(String pageId, String dataIds) {
        // A null dataIds becomes an empty suffix, so pageId "p1" with null gives "common_p1_", the
        // same key as an empty dataIds.
        return "common_" + pageId + "_" + (dataIds == null ? "" : dataIds);
    }

    private static String get(String key) {
        try (Cursor c = db().query(TABLE, new String[]{"data"}, "cache_key = ?", new String[]{key}, null, null, null)) {
            // When no row has the key, the result is null, the same as when the query fails.
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            LaputaLogger.w(e);
            return null;
        }
    }

    private static void put(String key, String data) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("data", data);
        values.put("save_time", System.currentTimeMillis());
        try {
            // CONFLICT_REPLACE overwrites a row that has the same key, so saving again replaces
            // the data and resets its save_time.
            db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LaputaLogger.w(e);
        }
    }

    public static String getStaticFloorData(String cacheType) {
        // An empty or null cache type returns null without touching the database.
        return TextUtils.isEmpty(cacheType) ? null : get(staticKey(cacheType));
    }

    public static void saveStaticFloorData(String cacheType, String data) {
        put(staticKey(cacheType), data);
    }

    public static JSONObject getCommonFloorData(String pageId, String dataIds) {
        String data = get(commonKey(pageId, dataIds));
        try {
            // An empty or missing row and text that is not valid JSON both give null.
            return TextUtils.isEmpty(data) ? null : new JSONObject(data);
        } catch (Exception e) {
            LaputaLogger.w(e);
            return null;
        }
    }

    public static void saveCommonFloorData(String pageId, String dataIds, String data) {
        put(commonKey(pageId, dataIds), data);
    }

    /**
     * Drops pages saved before the time; static pages too only when asked.
     */
    public static void deleteBefore(long time, boolean withStatic) {
        try {
            // save_time is stored in milliseconds, so time must be in milliseconds too. Without
            // withStatic, rows whose key starts with the static prefix are kept however old they
            // are.
            db().delete(TABLE, withStatic ? "save_time < ?" : "save_time < ? AND cache_key NOT LIKE 'static_%'", new String[]{String.valueOf(time)});
        } catch (Exception e) {
            LaputaLogger.w(e);
        }
    }

    public static void clearAll() {
        try {
            db().delete(TABLE, null, null);
        } catch (Exception e) {
            LaputaLogger.w(e);
        }
    }
}

package jd.jszt.jimcore.core.tracker.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.application.BaseCoreApplication;

/**
 * 接入点的存取
 */
public class TrackerDaoWrapper {
    private static final String TAG = "TrackerDaoWrapper";
    private static final TrackerDaoWrapper sInstance = new TrackerDaoWrapper();
    private TrackerDatabaseHelper mHelper;

    public static TrackerDaoWrapper getInstance() {
        return sInstance;
    }

    private synchronized SQLiteDatabase db() {
        if (mHelper == null) {
            mHelper = new TrackerDatabaseHelper(BaseCoreApplication.getApplication());
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized void insert(TrackerEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("type", entity.type);
            cv.put("host", entity.host);
            cv.put("port", entity.port);
            cv.put("ssl", entity.ssl);
            cv.put("https", entity.https);
            cv.put("address", entity.address);
            entity.id = db().insert("tracker", null, cv);
        } catch (Exception e) {
            LogProxy.e(TAG, "insert: ", e);
        }
    }

    public synchronized void delete(long id) {
        try {
            db().delete("tracker", "id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            LogProxy.e(TAG, "delete: ", e);
        }
    }

    public synchronized List<TrackerEntity> getAll() {
        List<TrackerEntity> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT id, type, host, port, ssl, https, address FROM tracker", null)) {
            while (c.moveToNext()) {
                TrackerEntity e = new TrackerEntity();
                e.id = c.getLong(0);
                e.type = c.getInt(1);
                e.host = c.getString(2);
                e.port = c.getInt(3);
                e.ssl = c.getInt(4);
                e.https = c.getInt(5);
                e.address = c.getString(6);
                list.add(e);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAll: ", e);
        }
        return list;
    }

    public synchronized void closeDb() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}

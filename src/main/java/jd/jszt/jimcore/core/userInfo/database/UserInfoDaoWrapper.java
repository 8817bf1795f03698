package jd.jszt.jimcore.core.userInfo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.userInfo.UserInfo;

/**
 * 最近登录用户的存取，自动登录时读出
 */
public class UserInfoDaoWrapper {
    private static final String TAG = "UserInfoDaoWrapper";
    private static final UserInfoDaoWrapper sInstance = new UserInfoDaoWrapper();
    private UserInfoDatabaseHelper mHelper;

    public static UserInfoDaoWrapper getInstance() {
        return sInstance;
    }

    private synchronized SQLiteDatabase db() {
        if (mHelper == null) {
            mHelper = new UserInfoDatabaseHelper(BaseCoreApplication.getApplication());
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized void insert(UserInfo userInfo) {
        if (userInfo == null || userInfo.pin == null) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("pin", userInfo.pin);
            cv.put("appId", userInfo.appId);
            cv.put("pwd", userInfo.pwd);
            cv.put("token", userInfo.token);
            cv.put("cr", userInfo.cr);
            cv.put("aid", userInfo.aid);
            cv.put("updateTime", System.currentTimeMillis());
            db().insertWithOnConflict("user", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogProxy.e(TAG, "insert: ", e);
        }
    }

    /**
     * 最近一次登录的用户
     */
    public synchronized UserInfo getUserInfo() {
        try (Cursor c = db().rawQuery("SELECT pin, appId, pwd, token, cr, aid FROM user ORDER BY updateTime DESC LIMIT 1", null)) {
            if (c.moveToFirst()) {
                UserInfo info = new UserInfo();
                info.pin = c.getString(0);
                info.appId = c.getString(1);
                info.pwd = c.getString(2);
                info.token = c.getString(3);
                info.cr = c.getString(4);
                info.aid = c.getString(5);
                return info;
            }
        }
        return null;
    }

    /**
     * 清除登录凭据，只留 pin
     */
    public synchronized void removeInfoWithOutPin() {
        try {
            ContentValues cv = new ContentValues();
            cv.putNull("pwd");
            cv.putNull("token");
            cv.putNull("cr");
            cv.putNull("aid");
            db().update("user", cv, null, null);
        } catch (Exception e) {
            LogProxy.e(TAG, "removeInfoWithOutPin: ", e);
        }
    }

    public synchronized void updateAid(UserInfo userInfo) {
        if (userInfo == null || userInfo.pin == null) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("aid", userInfo.aid);
            db().update("user", cv, "pin = ?", new String[]{userInfo.pin});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAid: ", e);
        }
    }

    public synchronized void closeDb() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}

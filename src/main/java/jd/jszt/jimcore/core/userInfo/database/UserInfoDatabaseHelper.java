package jd.jszt.jimcore.core.userInfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.jimcore.application.BaseCoreApplication;

/**
 * 保存最近登录用户的库
 */
public class UserInfoDatabaseHelper extends SQLiteOpenHelper {
    static final String NAME = "jim_user.db";

    public UserInfoDatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user (pin TEXT PRIMARY KEY, appId TEXT, pwd TEXT, token TEXT, cr TEXT, aid TEXT,"
                + " updateTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void copyDb() {
        ConversationDatabaseHelper.copy(BaseCoreApplication.getApplication().getDatabasePath(NAME));
    }
}

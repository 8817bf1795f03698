package jd.jszt.jimcore.core.tracker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.jimcore.application.BaseCoreApplication;

/**
 * 接入点库
 */
public class TrackerDatabaseHelper extends SQLiteOpenHelper {
    static final String NAME = "jim_tracker.db";

    public TrackerDatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tracker (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, host TEXT,"
                + " port INTEGER, ssl INTEGER, https INTEGER, address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void copyDb() {
        ConversationDatabaseHelper.copy(BaseCoreApplication.getApplication().getDatabasePath(NAME));
    }
}

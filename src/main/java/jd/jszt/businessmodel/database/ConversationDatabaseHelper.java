/*
 * Opens and holds one SQLite conversation database per user pin, in a file named jim_conversation_
 * plus the pin, through static state shared by the whole process. init opens the pin's database
 * unless it is already open, closing any previous one first; getDatabase then returns the WCDB
 * wrapper around the writable database, and closeDatabase resets all three statics together.
 * onCreate builds the chatMessage, recent, emoji and emojiTab tables with two chatMessage indexes.
 * copyDb and copy write a byte copy of the database file into the external files directory.
 */
package jd.jszt.businessmodel.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileUtils;

/**
 * 每个 pin 一个会话库：chatMessage、recent、emoji、emojiTab 四张表
 */
public class ConversationDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "ConversationDatabaseHelper";
    private static final int VERSION = 1;
    /**
     * These three change together only in init and closeDatabase, both synchronized; volatile lets
     * the unsynchronized getDatabase read them without taking the lock.
     */
    private static volatile ConversationDatabaseHelper sHelper;
    private static volatile SQLiteDatabase sDatabase;
    private static volatile String sPin;

    private ConversationDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * For example, pin abc gives jim_conversation_abc.db; the pin is used as it is.
     */
    static String dbName(String pin) {
        return "jim_conversation_" + pin + ".db";
    }

    /**
     * 打开 pin 的会话库，已是该 pin 时不重复打开
     */
    public static synchronized void init(Context context, String pin) {
        // A null pin or context leaves the current database, if any, untouched.
        if (pin == null || context == null) {
            return;
        }
        // The same pin with an open database is a no-op; a closed database for that same pin is
        // reopened.
        if (pin.equals(sPin) && sDatabase != null && sDatabase.isOpen()) {
            return;
        }
        // The previous helper is closed first so that only one pin's database is held at a time.
        closeDatabase();
        sHelper = new ConversationDatabaseHelper(context.getApplicationContext(), dbName(pin));
        // getWritableDatabase runs onCreate when the file is new; the result is wrapped in the
        // WCDB SQLiteDatabase type that getDatabase returns.
        sDatabase = new SQLiteDatabase(sHelper.getWritableDatabase());
        sPin = pin;
    }

    /**
     * Returns null before the first successful init and after closeDatabase.
     */
    public static SQLiteDatabase getDatabase() {
        return sDatabase;
    }

    public static synchronized void closeDatabase() {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sDatabase = null;
        sPin = null;
    }

    /**
     * 调试用：把当前库复制到外部文件目录
     */
    public static void copyDb() {
        if (sHelper == null) {
            return;
        }
        // Does nothing until a database has been opened.
        copy(new File(sHelper.getReadableDatabase().getPath()));
    }

    public static void copy(File src) {
        if (src == null || !src.exists()) {
            return;
        }
        // The copy keeps the source file name, and FileOutputStream replaces any file of that name
        // already in the directory.
        File dst = new File(FileUtils.getExternalFilesDir(), src.getName());
        try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // Errors are only logged, and the copy may stop partway.
            LogProxy.e(TAG, "copyDb: ", e);
        }
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS chatMessage (id INTEGER PRIMARY KEY AUTOINCREMENT, msgId TEXT, msgType INTEGER,"
                + " mid INTEGER, sessionId TEXT, msg TEXT, timestamp INTEGER, sentTimestamp INTEGER, gid TEXT, sender TEXT,"
                + " senderApp TEXT, receiver TEXT, receiverApp TEXT, ext TEXT, expire INTEGER, readTime INTEGER, tState INTEGER,"
                + " state INTEGER, readState INTEGER, search TEXT, type INTEGER, venderId TEXT, entry TEXT, groupId TEXT, param TEXT,"
                + " chatinfo TEXT, keyWordPrompt TEXT, urlPromptMap TEXT, contentTranslate TEXT, actionCode TEXT, flag INTEGER,"
                + " failureBody TEXT, reserve1 TEXT, reserve2 TEXT, reserve3 TEXT)");
        // Speed up queries that filter on msgId, or on sessionId and then timestamp.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_chat_msgId ON chatMessage(msgId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_chat_session ON chatMessage(sessionId, timestamp)");
        db.execSQL("CREATE TABLE IF NOT EXISTS recent (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT, tPin TEXT, tApp TEXT,"
                + " type INTEGER, name TEXT, avatar TEXT, msgId TEXT, draft TEXT, mid INTEGER, maxReadMid INTEGER, lastMid INTEGER,"
                + " timestamp INTEGER, sortTimestamp INTEGER, opt INTEGER, unreadCount INTEGER, content TEXT, state INTEGER,"
                + " mediaState INTEGER, venderId TEXT, reserve1 TEXT, reserve2 TEXT, reserve3 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS emoji (id INTEGER PRIMARY KEY AUTOINCREMENT, emojiId INTEGER, tabId INTEGER,"
                + " name TEXT, descr TEXT, url TEXT, path TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS emojiTab (tabId INTEGER PRIMARY KEY, version TEXT, imgUrl TEXT, zipUrl TEXT,"
                + " md5 TEXT, name TEXT, tabUrl TEXT, descr TEXT)");
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

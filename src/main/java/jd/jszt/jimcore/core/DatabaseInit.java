/*
 * Opens the conversation database for a pin and registers one shared close action with
 * LogoutRegistry, so the next logout fire closes it; because CLOSE is a single object, repeated
 * init calls register it only once.
 */
package jd.jszt.jimcore.core;

import android.content.Context;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.jimcore.LogoutRegistry;

/**
 * 登录前打开该 pin 的会话库；登出后关闭
 */
public class DatabaseInit {
    private static final Runnable CLOSE = new Runnable() {
        @Override
        public void run() {
            ConversationDatabaseHelper.closeDatabase();
        }
    };

    public static void init(Context context, String pin) {
        ConversationDatabaseHelper.init(context, pin);
        LogoutRegistry.getInstance().register(CLOSE);
    }
}

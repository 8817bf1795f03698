/*
 * Sends an in-process broadcast on the service command action carrying what and up to three
 * extras; nothing is sent before BaseCoreApplication.init.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.tcp.TcpConstant;

/**
 * 服务状态广播：what、obj1、obj2、obj3
 */
public class ExBroadcast {

    /**
     * This form sends no obj3 extra.
     */
    public static void notifyBroadcastServiceCommand(int what, Object obj1, Object obj2) {
        notifyBroadcastServiceCommand(what, obj1, obj2, null);
    }

    public static void notifyBroadcastServiceCommand(int what, Object obj1, Object obj2, String obj3) {
        if (BaseCoreApplication.getApplication() == null) {
            return;
        }
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        intent.putExtra("what", what);
        put(intent, "obj1", obj1);
        put(intent, "obj2", obj2);
        if (obj3 != null) {
            intent.putExtra("obj3", obj3);
        }
        LocalBroadcastManager.getInstance(BaseCoreApplication.getApplication()).sendBroadcast(intent);
    }

    /**
     * Chooses the extra type by runtime class: Integer, Long and String are stored as themselves,
     * other Serializable values as Serializable, and null or non-serializable values are left out,
     * so receivers must handle a missing key.
     */
    private static void put(Intent intent, String key, Object value) {
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }
}

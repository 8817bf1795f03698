/*
 * Keeps the signed-in pin and A2 token in private shared preferences, and gets or refreshes them
 * from the sign-in service. login and refreshA2 build a TLV request and hand it to call. On its
 * own thread, call packs the request into a frame, runs the V2 request builder, stores pin and A2
 * when the status is 0, and posts the outcome to the callback on the main thread. getPin, getA2
 * and hasLogin read the stored values, and exitLogin clears them.
 */
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.jd.dh.common.GradleConfig;

import java.io.IOException;

import jd.wjlogin_sdk.executor.LoginContext;
import jd.wjlogin_sdk.executor.V2RequestBuilder;
import jd.wjlogin_sdk.tlvtype.TlvValue;

/**
 * The login SDK's helper: the signed-in pin and its A2 token, kept on the device, obtained from and
 * refreshed at the sign-in service ({@link GradleConfig#loginHost}) through the request executors, in TLV frames.
 */
public class WJLoginHelper {

    /** Result of a sign-in call, on the main thread. */
    public interface OnLoginCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    private static final String SP_NAME = "wjlogin_sdk";
    private static final String KEY_PIN = "pin";
    private static final String KEY_A2 = "a2";
    private static final short SERVICE_LOGIN = 1;
    private static final short SERVICE_REFRESH_A2 = 2;

    private final SharedPreferences sp;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The preferences come from the application context, so only they are kept, not the passed
     * context.
     */
    public WJLoginHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getPin() {
        return sp.getString(KEY_PIN, "");
    }

    public String getA2() {
        return sp.getString(KEY_A2, "");
    }

    /**
     * Signed in only when both pin and A2 are stored and non-empty.
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(getPin()) && !TextUtils.isEmpty(getA2());
    }

    public boolean isLogin() {
        return hasLogin();
    }

    /** Signs the account in; the service answers a pin and an A2 token. */
    public void login(String account, String password, OnLoginCallback callback) {
        call(SERVICE_LOGIN, new TlvValue().put(TlvValue.ACCOUNT, account).put(TlvValue.PASSWORD, password), callback);
    }

    /** Asks the service for a fresh A2; an A2 it no longer knows signs the user out. */
    public void refreshA2(OnLoginCallback callback) {
        // Without a stored login the callback is never called.
        if (!hasLogin()) {
            return;
        }
        call(SERVICE_REFRESH_A2, new TlvValue().put(TlvValue.PIN, getPin()).put(TlvValue.A2, getA2()), callback);
    }

    public void exitLogin() {
        // commit writes synchronously, so hasLogin is already false when this returns.
        sp.edit().remove(KEY_PIN).remove(KEY_A2).commit();
    }

    private void call(final short serviceId, final TlvValue request, final OnLoginCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                try {
                    LoginContext context = new LoginContext(serviceId, (short) 0);
                    // Blocks this worker thread while the builder tries its executors in turn; it
                    // gives null when none got an answer.
                    Pair<Byte, TlvValue> reply = new V2RequestBuilder(context).setPayload(context.pack(request)).execute();
                    if (reply == null) {
                        throw new IOException("no answer from the sign-in service");
                    }
                    // The signed login status byte widens to int, so a status of -19 reaches the
                    // callback as -19.
                    code = reply.first;
                    msg = reply.second.getString(TlvValue.MSG);
                    if (code == 0) {
                        sp.edit().putString(KEY_PIN, reply.second.getString(TlvValue.PIN))
                                .putString(KEY_A2, reply.second.getString(TlvValue.A2)).commit();
                    } else if (serviceId == SERVICE_REFRESH_A2) {
                        // Only a status answer signs out on refresh; a network failure lands in
                        // the catch below and keeps the stored login.
                        exitLogin();
                    }
                } catch (Exception e) {
                    code = -101;
                    // Any exception, including no answer at all, becomes -101, and valueOf turns a
                    // null message into the text null.
                    msg = String.valueOf(e.getMessage());
                }
                final int c = code;
                final String m = msg;
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (c == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFail(c, m);
                            }
                        }
                    });
                }
            }
        }, "wjlogin").start();
    }
}

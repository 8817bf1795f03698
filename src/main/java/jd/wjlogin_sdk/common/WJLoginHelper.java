package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.dh.common.GradleConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The login SDK's helper: the signed-in pin and its A2 token, kept on the device, obtained from and
 * refreshed at the sign-in service ({@link GradleConfig#loginHost}).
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

    private final SharedPreferences sp;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WJLoginHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getPin() {
        return sp.getString(KEY_PIN, "");
    }

    public String getA2() {
        return sp.getString(KEY_A2, "");
    }

    public boolean hasLogin() {
        return !TextUtils.isEmpty(getPin()) && !TextUtils.isEmpty(getA2());
    }

    public boolean isLogin() {
        return hasLogin();
    }

    /** Signs the account in; the service answers a pin and an A2 token. */
    public void login(String account, String password, OnLoginCallback callback) {
        call("/wjlogin/login", "account=" + encode(account) + "&password=" + encode(password), callback);
    }

    /** Asks the service for a fresh A2; an A2 it no longer knows signs the user out. */
    public void refreshA2(OnLoginCallback callback) {
        if (!hasLogin()) {
            return;
        }
        call("/wjlogin/refreshA2", "pin=" + encode(getPin()) + "&a2=" + encode(getA2()), callback);
    }

    public void exitLogin() {
        sp.edit().remove(KEY_PIN).remove(KEY_A2).commit();
    }

    private void call(final String path, final String form, final OnLoginCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                try {
                    JSONObject reply = post(GradleConfig.loginHost + path, form);
                    code = reply.optInt("code", -1);
                    msg = reply.optString("msg");
                    if (code == 0) {
                        sp.edit().putString(KEY_PIN, reply.getString("pin")).putString(KEY_A2, reply.getString("a2")).commit();
                    } else if (path.endsWith("refreshA2")) {
                        exitLogin();
                    }
                } catch (Exception e) {
                    code = -101;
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

    private static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while (in != null && (n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        conn.disconnect();
        return new JSONObject(buf.toString("UTF-8"));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

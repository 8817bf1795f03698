/*
 * Handles the user session for the IM layer. Login stores the pin on the JdhImSdk singleton,
 * passes it with the app id to ChatSDKWrapper, and then opens the per-pin database on a background
 * thread. Logout asks the wrapper to log out, then clears the pin, aid and connection state.
 */
package com.jd.dh.jdh_im.core;

import android.content.Context;
import android.text.TextUtils;

import com.jd.dh.jdh_im.JdhImSdk;
import com.jd.dh.jdh_im.JdhImStateHelper;
import com.jd.dh.jdh_im.util.IMLog;

import jd.jszt.chatmodel.ChatSDKWrapper;
import jd.jszt.chatmodel.service.ILogoutListener;

public class JdhImUserServiceImpl implements IJdhImUserService {

    @Override
    public void login(final String pin) {
        IMLog.i("call login()");
        IMLog.i("pin:" + pin);
        JdhImSdk.getInstance().setPin(pin);
        ChatSDKWrapper.login(pin, JdhImSdk.getInstance().getAppId());
        // Runs only after the wrapper login has been called; a null or empty pin skips database
        // setup entirely.
        initDb(JdhImSdk.getInstance().getContext(), pin);
    }

    @Override
    public void disconnect() {
        ChatSDKWrapper.disconnect();
    }

    @Override
    public void logout() {
        IMLog.i("call logout()");
        ChatSDKWrapper.logout(false, new ILogoutListener() {
            @Override
            public void logoutFailed() {

            }

            @Override
            public void logoutSuccess() {

            }
        });
        // Cleared right after the logout request is issued, not from its success callback, so
        // local state resets even if logout later fails.
        JdhImSdk.getInstance().setPin(null);
        JdhImSdk.getInstance().setAid(null);
        JdhImStateHelper.getInstance().resetState();
    }

    private void initDb(final Context context, final String pin) {
        if (TextUtils.isEmpty(pin)) {
            return;
        }
        // A new thread lets login return without waiting for the database to open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(pin)) {
                    return;
                }
                ChatSDKWrapper.initDb(context, pin);
            }
        }).start();
    }

}

/*
 * Gives the network layer a login cookie and handles a code-3 report by opening the app's logout
 * deep link. getCookie delegates to getCookies, which reads the pin and A2 from the login provider
 * registered with Laputa and hands them to jointCookie. Because LaputaInitializer backs that
 * provider with the login helper, both places see the same values.
 */
package com.jd.dh.common.config;

import android.text.TextUtils;

import com.jd.dh.common.AppParam;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.laputa.platform.Laputa;
import com.weltetia.jdsdk.network.dependency.ILoginUserController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JDLoginUserController implements ILoginUserController {

    private static final String TAG = "LoginUserController";

    @Override
    public String getCookie() {
        return getCookies();
    }

    @Override
    public void logoutOnlineInfo(ILoginStateChecker stateChecker) {

    }

    @Override
    public void reportCode3(String code) {
        // Opens a virtual deep link whose params JSON requests a jump to "logout"; the reported
        // code is not used.
        BerlinOpenApp.getInstance().openApp(AppParam.application, "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"logout\"}");
    }

    public String getCookies() {
        // If encoding throws, null is logged and returned.
        String cookies = null;
        try {
            cookies = jointCookie(Laputa.getInstance().getLoginProvider().getPin(), Laputa.getInstance().getLoginProvider().getA2(), "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JdLogger.d(TAG, "getCookies cookies  " + cookies);
        return cookies;

    }

    public String jointCookie(String user, String wskey, String whwswswws) throws UnsupportedEncodingException {
        // A null or empty pin becomes "" before URL encoding, and only the pin is encoded. For
        // example, user "a b", wskey "k" and whwswswws "" give "pin=a+b; wskey=k; whwswswws=;".
        if (TextUtils.isEmpty(user)) {
            user = "";
        }
        user = URLEncoder.encode(user, "UTF-8");
        return "pin=" + user + "; wskey=" + wskey + "; whwswswws=" + whwswswws + ";";
    }
}

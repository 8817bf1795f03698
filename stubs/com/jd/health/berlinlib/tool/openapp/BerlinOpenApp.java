// Stand-in for the maker's open-app router (outside code, not served): opens an app link in this app.
package com.jd.health.berlinlib.tool.openapp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import org.json.JSONObject;

/**
 * {@code openApp.jdDoctor://virtual?params={"category":"jump","des":...}}: des "m" opens its "url"
 * as a web link, "logout" / "forcelogout" the login route (params handed on as extras); any other
 * link (router or web) goes straight to the activity of this app that takes it.
 */
public class BerlinOpenApp {
    public static final String LOGIN_LINK = "jingdong://bundle-login/AccountActivity";
    private static final BerlinOpenApp INSTANCE = new BerlinOpenApp();

    public static BerlinOpenApp getInstance() {
        return INSTANCE;
    }

    public boolean openApp(Context context, String link) {
        if (link == null) {
            return false;
        }
        Uri uri = Uri.parse(link);
        if (!"openapp.jddoctor".equalsIgnoreCase(uri.getScheme())) {
            return DeepLinkDispatch.startActivityDirect(context, link, null);
        }
        try {
            JSONObject params = new JSONObject(uri.getQueryParameter("params"));
            String des = params.optString("des");
            if ("m".equals(des)) {
                return DeepLinkDispatch.startActivityDirect(context, params.optString("url"), null);
            }
            if ("logout".equals(des) || "forcelogout".equals(des)) {
                Bundle extras = new Bundle();
                for (java.util.Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    extras.putString(key, params.optString(key));
                }
                return DeepLinkDispatch.startActivityDirect(context, LOGIN_LINK, extras);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}

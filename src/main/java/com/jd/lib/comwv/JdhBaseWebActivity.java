/*
 * Hosts a JdhWebFragment that opens the Intent's data URI, or else the url extra, and wires up its
 * bridges. onCreate configures a Builder with the login helper, the share, pay and user bridges, a
 * pay callback, tool button clicks, Glide image loading and a fastjson converter. It adds the
 * built fragment only on a fresh start. Every reply to the page goes through answer, which posts a
 * JavaScript call of the page's callback function with a JSON-quoted value. The inner
 * LoginUserCallback serves the user bridge from the login helper, device info and a private
 * key-value store.
 */
package com.jd.lib.comwv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jd.dh.common.utils.BaseInfoHelper;
import com.jd.dh.common.utils.DeviceFingerUtils;
import com.jd.dh.common.utils.SocialSharePlugin;
import com.jd.lib.comwv.bridge.user.UserCallback;

import java.util.List;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 网页页面：打开 Intent 里的 http(s) 链接（或 extra "url"），由 JdhWebFragment 显示，带标题、用户、支付、分享桥接；
 * 已登录时先刷新登录态再打开
 */
public class JdhBaseWebActivity extends FragmentActivity {
    /**
     * Read only when the Intent carries no data URI.
     */
    public static final String EXTRA_URL = "url";
    /** The login page of the app that the user bridge's requestLogin opens. */
    private static final String LOGIN_LINK = "jingdong://bundle-login/AccountActivity";

    private JdhWebFragment.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // A data URI wins over the extra, and with neither the url is null.
        String url = data != null ? data.toString() : getIntent().getStringExtra(EXTRA_URL);
        final WJLoginHelper loginHelper = new WJLoginHelper(this);
        // The one login helper goes to both the builder and the user callback, so both see the
        // same login state.
        builder = JdhWebFragment.Builder.get()
                .url(url)
                .isTitleBarVisible(true)
                .addLoginHelper(loginHelper)
                .needReqH5LoginToken(loginHelper.hasLogin())
                .addDefaultShareBridge(this)
                .addDefaultPayBridge()
                .addDefaultUserBridgeBridge(this)
                .userCallback(new LoginUserCallback(loginHelper))
                // no billing service here: every pay request is answered unpaid, to params' "callbackId"
                .payCallback((action, params) -> answer(JSON.parseObject(params).getString("callbackId"), "unpaid"))
                // a title bar tool button opens its link in the page, as the page's own links
                .setTitleBarMoreClickListener(bean -> fragment().getWebView().loadUrl(bean.getUrl()))
                .setImageLoaderInterface((ImageView imageView, String imageUrl) -> Glide.with(imageView).load(imageUrl).into(imageView))
                .setConverter(new IConverter() {
                    @Override
                    public <T> T parseObject(String json, Class<T> clazz) {
                        return JSON.parseObject(json, clazz);
                    }

                    @Override
                    public <T> List<T> parseArray(String json, Class<T> clazz) {
                        return JSON.parseArray(json, clazz);
                    }
                });
        // After recreation the fragment manager restores the old fragment, and adding another one
        // would stack a second page in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, builder.build()).commit();
        }
    }

    /**
     * Returns the builder from the latest onCreate; a new one is made on every creation.
     */
    public JdhWebFragment.Builder getBuilder() {
        return builder;
    }

    private JdhWebFragment fragment() {
        // Returns the fragment in the content container, or null before it is added.
        return (JdhWebFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The page's picture chooser is started from here: its answer goes on to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up each time, so a fragment restored after recreation also gets
        // the result.
        if (fragment() != null) {
            fragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Answers the page by calling its callback function. */
    private void answer(String callbackId, String value) {
        // Runs through JdhWebFragment.post rather than at once. The fragment and its WebView are
        // looked up only when it runs, and the reply is dropped if either is gone.
        JdhWebFragment.post(() -> {
            JdhWebFragment fragment = fragment();
            if (fragment != null && fragment.getWebView() != null) {
                // JSON.toJSONString quotes and escapes the value, so a callbackId of cb with the
                // value 1 makes the page run cb("1").
                fragment.getWebView().evaluateJavascript(callbackId + "(" + JSON.toJSONString(value) + ")", null);
            }
        });
    }

    /** Login state for the page: answered by calling the page's callback function. */
    private class LoginUserCallback implements UserCallback {
        /**
         * The same helper the builder received.
         */
        private final WJLoginHelper loginHelper;

        LoginUserCallback(WJLoginHelper loginHelper) {
            this.loginHelper = loginHelper;
        }

        @Override
        public void isAppLogin(String callbackId) {
            // Answers the string 1 when logged in and 0 otherwise.
            answer(callbackId, loginHelper.hasLogin() ? "1" : "0");
        }

        @Override
        public void appLogout() {
            loginHelper.exitLogin();
        }

        @Override
        public void requestLogin(String targetUrl) {
            // Opens the app's login page, limited to this package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LOGIN_LINK)).setPackage(getPackageName()));
        }

        /** {@code message}: JSON whose "callbackId" names the page's function, as the pay bridge's params. */
        @Override
        public void getPhoneBasicInfo(String message) {
            onJsDeviceInfo(JSON.parseObject(message).getString("callbackId"));
        }

        @Override
        public void getFingerInfo(String callbackId) {
            // Replies with the value that DeviceFingerUtils.getMergeLogo returns for this
            // activity.
            answer(callbackId, DeviceFingerUtils.getMergeLogo(JdhBaseWebActivity.this));
        }

        @Override
        public void onJsDeviceInfo(String callbackId) {
            // The info goes to the page as one JSON string, which answer quotes again, so the page
            // receives text to parse rather than an object.
            JSONObject info = new JSONObject();
            info.put("uuid", BaseInfoHelper.getDeviceId());
            info.put("brand", BaseInfoHelper.getDeviceBrand());
            info.put("model", BaseInfoHelper.getDeviceModel());
            info.put("osVersion", BaseInfoHelper.getAndroidVersion());
            info.put("appVersion", BaseInfoHelper.getAppVersionName());
            info.put("screenWidth", BaseInfoHelper.getScreenWidth());
            info.put("screenHeight", BaseInfoHelper.getScreenHeight());
            answer(callbackId, info.toJSONString());
        }

        @Override
        public void onJsSaveKv(String k, String v) {
            // Stored in the private jdh_web_kv preferences and written asynchronously by apply;
            // onJsGetVByK reads the same file.
            getSharedPreferences("jdh_web_kv", MODE_PRIVATE).edit().putString(k, v).apply();
        }

        @Override
        public void onJsGetVByK(String k, String callbackId) {
            // A missing key is answered with an empty string.
            answer(callbackId, getSharedPreferences("jdh_web_kv", MODE_PRIVATE).getString(k, ""));
        }

        @Override
        public void onOpenMiniProgram(String userName, String path, String gradation, String extraData) {
            // Launches the mini program named by the user name and path through SocialSharePlugin.
            SocialSharePlugin.launchWxMiniProgram(userName, path);
        }
    }
}

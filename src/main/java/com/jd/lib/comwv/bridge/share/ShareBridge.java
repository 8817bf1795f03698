/*
 * Exposed as JdhShare. share parses the page's JSON and opens the system chooser for a plain text
 * send, using the title as both the subject and the chooser title.
 */
package com.jd.lib.comwv.bridge.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jd.lib.comwv.bridge.JdhBaseJsBridge;

import org.json.JSONObject;

/**
 * 网页发起分享：JdhShare.share({"title","content","url"}) 打开系统分享
 */
public class ShareBridge extends JdhBaseJsBridge {

    @Override
    public String getBridgeName() {
        return "JdhShare";
    }

    @JavascriptInterface
    public void share(String json) {
        // Without a fragment or its activity, or with empty text, the call does nothing.
        Activity activity = webFragment == null ? null : webFragment.getActivity();
        if (activity == null || TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject params;
        // Malformed JSON ends the call without sharing.
        try {
            params = new JSONObject(json);
        } catch (Exception e) {
            return;
        }
        String text = params.optString("content");
        String url = params.optString("url");
        // The url follows the content after a space, so content Hi with url u gives Hi u; missing
        // fields read as empty strings.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.optString("title"))
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
        activity.startActivity(Intent.createChooser(intent, params.optString("title")));
    }
}

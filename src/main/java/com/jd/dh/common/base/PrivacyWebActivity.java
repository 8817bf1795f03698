/*
 * Opens web content on its own screen: start packs a title and URL into the intent, and onCreate
 * puts the title in the inherited toolbar, makes the navigation icon close the screen, and sets a
 * WebView as the layout before loading the URL into it.
 */
package com.jd.dh.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.dh.common.R;
import com.jd.dh.common.base.activity.BaseActivity;

/**
 * Shows an agreement page: its title in the base toolbar (back arrow closes), the page below.
 */
public class PrivacyWebActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyWebActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, such as the
        // application context; an Activity caller opens the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mToolbar.setNavigationIcon(R.drawable.common_ic_upgrade_dialog_cancel);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = new WebView(this);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setLayout(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}

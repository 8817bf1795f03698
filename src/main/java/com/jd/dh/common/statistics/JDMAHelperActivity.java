package com.jd.dh.common.statistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.jdma.JDMA;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

/**
 * Process JDMA data parse.
 */
public class JDMAHelperActivity extends Activity {

    /**
     * Whatever the link holds, the main screen always opens afterwards. A link not meant for the
     * checker just skips the parsing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleJDAnalyticsMobileChecker(getIntent());
        Log.e("gt", "跳转到主页面");
        DeepLinkDispatch.startActivityDirect(JDMAHelperActivity.this, "jingdong://bundle-dhapp/LaputaMainActivity", null);
    }

    /**
     * Reached when this activity is reused. getIntent() would still return the first intent, so
     * the new one is parsed instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleJDAnalyticsMobileChecker(intent);
        Log.e("gt", "new intent 跳转到主页面");
        DeepLinkDispatch.startActivityDirect(JDMAHelperActivity.this, "jingdong://bundle-dhapp/LaputaMainActivity", null);
    }

    /**
     * .deeplink for mobileChecker
     *
     * @param intent the intent
     */
    private void handleJDAnalyticsMobileChecker(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri intentUri = intent.getData();
        if (intentUri == null) {
            return;
        }
        String scheme = intentUri.getScheme();
        if (scheme == null) {
            return;
        }
        // Scheme and host are compared ignoring case. Any other link returns here without effect.
        if (!scheme.equalsIgnoreCase("yinfatonghospitalmta")) {
            return;
        }
        String host = intentUri.getHost();
        if (host == null) {
            return;
        }
        if (!host.equalsIgnoreCase("mobileChecker")) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String param = uri.getQueryParameter("param");
        // A missing or empty param is dropped rather than passed to the SDK.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        JDMA.parseTextOnMobileCheckMode(param);
    }

}

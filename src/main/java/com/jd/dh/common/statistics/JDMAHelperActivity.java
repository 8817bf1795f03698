/*
 * An entry activity that first hands any incoming deep link to the JDMA mobile-check parser, then
 * either forwards to the main screen or, when no agreement has been stored yet, shows the privacy
 * dialog. Agreement is kept in JdPersist under KEY_PRIVACY_AGREED. onCreate and onNewIntent both
 * read this value, and the dialog's agree button writes it before forwarding. The checker parsing
 * always comes first, so it happens whether or not the dialog follows.
 */
package com.jd.dh.common.statistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import com.jd.dh.common.R;
import com.jd.dh.common.dialog.PrivacyPolicyDialog;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.utils.PrivacyTextUtils;
import com.weltetia.jdma.JDMA;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

/**
 * Process JDMA data parse.
 */
public class JDMAHelperActivity extends Activity {

    /** JdPersist key of the stored agreement to the privacy policy */
    public static final String KEY_PRIVACY_AGREED = "privacy_policy_agreed";

    /**
     * Whatever the link holds, the main screen opens afterwards, once the privacy policy is agreed
     * to (asked at the first start). A link not meant for the checker just skips the parsing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the consent branch, so a checker link is parsed on every start, even
        // when the privacy dialog comes next.
        handleJDAnalyticsMobileChecker(getIntent());
        if (JdPersist.getBoolean(KEY_PRIVACY_AGREED, false)) {
            Log.e("gt", "跳转到主页面");
            DeepLinkDispatch.startActivityDirect(JDMAHelperActivity.this, "jingdong://bundle-dhapp/LaputaMainActivity", null);
            // Removes this helper so it does not remain beneath the main screen.
            finish();
        } else {
            showPrivacyPolicy();
        }
    }

    /**
     * First start: agreeing stores it and goes on to the main screen, disagreeing closes the app.
     */
    private void showPrivacyPolicy() {
        final PrivacyPolicyDialog privacy = new PrivacyPolicyDialog(this, getString(R.string.common_privacy_title), null);
        privacy.contentTv.setText(PrivacyTextUtils.createServiceAgreement(this));
        privacy.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is saved before navigating, so later starts in onCreate and
                // onNewIntent skip the dialog and forward directly.
                JdPersist.putBoolean(KEY_PRIVACY_AGREED, true);
                privacy.dialog.dismiss();
                DeepLinkDispatch.startActivityDirect(JDMAHelperActivity.this, "jingdong://bundle-dhapp/LaputaMainActivity", null);
                finish();
            }
        });
        privacy.disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored here, so the dialog appears again on the next start.
                privacy.dialog.dismiss();
                finish();
            }
        });
        privacy.dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleJDAnalyticsMobileChecker(intent);
        // Unlike onCreate, this path neither finishes nor shows the dialog, so without stored
        // agreement only the checker parsing runs.
        if (JdPersist.getBoolean(KEY_PRIVACY_AGREED, false)) {
            Log.e("gt", "new intent 跳转到主页面");
            DeepLinkDispatch.startActivityDirect(JDMAHelperActivity.this, "jingdong://bundle-dhapp/LaputaMainActivity", null);
        }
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
        // getQueryParameter returns null when param is absent and "" for a bare ?param=, and
        // isEmpty rejects both, so the parser only ever gets non-empty text.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        JDMA.parseTextOnMobileCheckMode(param);
    }

}

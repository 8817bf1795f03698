/*
 * Drives the launcher activity through the first-start privacy prompt. The test finds the prompt
 * dialog by its title view and follows its first link to the agreement page. Agreeing stores the
 * consent flag, opens the main screen and finishes the launcher; disagreeing finishes the launcher
 * without storing the flag. A third test sets the flag first and opens a mobile-checker link,
 * checking that its query parameter reaches the analytics SDK. LoginRouteTest reuses
 * agreementShown to read an agreement page.
 */
package com.jd.dh.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.common.R;
import com.jd.dh.common.base.PrivacyWebActivity;
import com.jd.dh.common.tools.persist.JdPersist;
import com.weltetia.jdma.JDMA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The first-start privacy prompt (PrivacyPolicyDialog + PrivacyTextUtils) and the mobile-checker link. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPromptTest {

    /** The privacy prompt among the dialogs shown. */
    private static Dialog prompt() {
        // Scans every dialog shown so far rather than only the latest, since other dialogs may be
        // on screen; returns null when no shown dialog has the prompt's title view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialog_custom_privacy_title) != null) {
                return d;
            }
        }
        return null;
    }

    private static Intent launcher() {
        return AppRunner.app().getPackageManager().getLaunchIntentForPackage(AppRunner.app().getPackageName());
    }

    /** Opens the agreement screen of the link and reads the page at its address (the backend stand-in serves it). */
    public static String agreementShown(Intent page) throws Exception {
        AppRunner run = new AppRunner().start(page, 1);
        assertTrue(run.top() instanceof PrivacyWebActivity);
        // Reads the page directly from the url extra and decodes it as UTF-8; callers only check
        // that the body contains a given text.
        try (java.io.InputStream in = new java.net.URL(page.getStringExtra("url")).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void firstStartShowsThePromptAndAgreeGoesOnToTheMainScreen() throws Exception {
        AppRunner run = new AppRunner().start(launcher(), 1);
        Dialog prompt = prompt();
        assertTrue(prompt.isShowing());
        assertEquals(AppRunner.app().getString(R.string.common_privacy_title),
                ((TextView) prompt.findViewById(R.id.dialog_custom_privacy_title)).getText().toString());
        // Nothing is launched while the prompt waits for an answer.
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());

        // the policy link in the agreement text opens the agreement page
        TextView content = prompt.findViewById(R.id.dialog_custom_privacy_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The agreement text carries exactly two clickable spans, and the first one is the policy
        // link.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent page = Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/smk/record/imagreement?id=55"));
        assertTrue(agreementShown(page).contains("银发通医生隐私政策"));

        prompt.findViewById(R.id.dialog_custom_agree_tv).performClick();
        // The agree click may post work to the main looper; idling runs that work before the state
        // checks below.
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        assertTrue(JdPersist.getBoolean(JDMAHelperActivity.KEY_PRIVACY_AGREED, false));
        assertEquals("jingdong://bundle-dhapp/LaputaMainActivity",
                String.valueOf(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity().getData()));
        // the launcher is done: back from the main screen leaves the app rather than showing it
        assertTrue(run.top().isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        AppRunner run = new AppRunner().start(launcher(), 1);
        prompt().findViewById(R.id.dialog_custom_disagree_tv).performClick();
        assertTrue(run.top().isFinishing());
        // Disagreeing leaves the consent flag at its default of false and starts no other screen.
        assertFalse(JdPersist.getBoolean(JDMAHelperActivity.KEY_PRIVACY_AGREED, false));
        assertNull(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void mobileCheckerLinkReachesTheAnalyticsSdk() throws Exception {
        // Consent is stored beforehand, so the prompt does not hold back the handling of the link.
        JdPersist.putBoolean(JDMAHelperActivity.KEY_PRIVACY_AGREED, true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yinfatonghospitalmta://mobileChecker?param=abc123"))
                .setPackage(AppRunner.app().getPackageName());
        AppRunner run = new AppRunner().start(link, 1);
        assertTrue(run.top() instanceof JDMAHelperActivity);
        // The param value from the link's query, abc123, is what the SDK now holds as its check
        // text.
        assertEquals("abc123", JDMA.getMobileCheckText());
    }
}

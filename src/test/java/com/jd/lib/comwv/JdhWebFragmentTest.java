/*
 * Drives the app's web screen under Robolectric through AppRunner and checks four paths into it: a
 * floor link from LaputaJumpUtils opening the page, the JavaScript bridges the page calls, the
 * WebViewClient's handling of url schemes, and the WebChromeClient's file input. Bridge objects
 * are read back by their registered names from the ShadowWebView and called directly, as the page
 * would call them. Their answers are read from the last evaluated JavaScript after the main looper
 * idles. Every case starts by finding the JdhWebFragment in the top activity's content view.
 */
package com.jd.lib.comwv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jd.dh.app.AppRunner;
import com.jd.dh.common.utils.BaseInfoHelper;
import com.jd.dh.picture_viewer.ui.JDHPictureChooseActivity;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.lib.comwv.bridge.pay.PayBridge;
import com.jd.lib.comwv.bridge.title.TitleViewJsBridge;
import com.jd.lib.comwv.bridge.user.UserBridge;
import com.jd.lib.comwv.url.JdhBaseUrlScheme;
import com.jd.sec.LogoManager;
import com.jd.stat.security.jma.JMA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JdhWebFragmentTest {
    /**
     * The same address serves as the floor's link and as the data of the VIEW intents that open
     * the page directly.
     */
    private static final String PAGE = "https://m.hospital.example/activity/page.html";

    /** A floor click with a link opens the web page; the page's title bridge sets the title bar; pay and the user bridge are answered. */
    @Test
    public void floorLinkOpensWebPageAndPageSetsTitle() throws Exception {
        JumpLinkInfo link = new JumpLinkInfo();
        link.linkUrl = PAGE;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-click guard of the clock start
        // The click starts the web activity on the application, so its intent is taken from the
        // application's shadow and handed to AppRunner to launch.
        LaputaJumpUtils.setClick(AppRunner.app(), null, link, null, false);
        AppRunner runner = new AppRunner().start(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity(), 2);

        JdhWebFragment fragment = fragmentOf(runner);
        // The fragment's web view wraps an android WebView, which is shadowed so its loads,
        // interfaces and clients can be inspected.
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) fragment.getWebView().getView());
        assertEquals(PAGE, web.getLastLoadedUrl());

        ((TitleViewJsBridge) web.getJavascriptInterface("JdhTitleView")).setTitleStr("问诊活动");
        // The title bar is read only after idling the main looper, so any work the bridge posted
        // has run.
        ShadowLooper.idleMainLooper();
        assertEquals("问诊活动", ((TextView) runner.top().findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(runner.texts().contains("问诊活动"));

        // no billing service: the pay bridge answers the page unpaid
        ((PayBridge) web.getJavascriptInterface("JdhPay")).pay("wxpay", "{\"callbackId\":\"onPaid\"}");
        ShadowLooper.idleMainLooper();
        // The pay bridge calls the callbackId from its JSON argument with the string "unpaid".
        assertEquals("onPaid(\"unpaid\")", web.getLastEvaluatedJavascript());

        // the user bridge answers the device's info and fingerprints
        UserBridge user = (UserBridge) web.getJavascriptInterface("JdhUser");
        // The callback is given by name, and the answer comes back as a call to that name carrying
        // the device's info.
        user.getDeviceInfo("onInfo");
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastEvaluatedJavascript().startsWith("onInfo(") && web.getLastEvaluatedJavascript().contains(BaseInfoHelper.getDeviceId()));
        // the manifest's version
        assertTrue(web.getLastEvaluatedJavascript().contains("1.0.0"));
        user.getFingerInfo("onFinger");
        ShadowLooper.idleMainLooper();
        // The fingerprint answer carries the LogoManager logo.
        assertTrue(web.getLastEvaluatedJavascript().contains(LogoManager.getInstance(AppRunner.app()).getLogo()));
        // the start's DeviceFingerUtils.initAsync gave the soft fingerprint
        assertFalse(JMA.getSoftFingerprint(AppRunner.app()).isEmpty());
        assertTrue(web.getLastEvaluatedJavascript().contains(JMA.getSoftFingerprint(AppRunner.app())));
    }

    /** Phone links go to the dialer; a registered scheme takes its links; other links stay in the page. */
    @Test
    public void urlSchemesAreDealtBeforeThePageLoadsThem() throws Exception {
        // Collects the urls handed to the custom scheme below.
        final List<String> dealt = new ArrayList<>();
        // Setting the package keeps the VIEW intent inside the app, so it resolves to the web
        // activity.
        AppRunner runner = new AppRunner().start(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))
                .setPackage(AppRunner.app().getPackageName()), 1);
        JdhWebFragment fragment = fragmentOf(runner);
        ((JdhBaseWebActivity) runner.top()).getBuilder().addUrlScheme(new JdhBaseUrlScheme() {
            @Override
            public String startsWithScheme() {
                return "jdhapp://";
            }

            @Override
            public void dealUrl(String url) {
                dealt.add(url);
            }
        });
        android.webkit.WebViewClient client = Shadows.shadowOf((android.webkit.WebView) fragment.getWebView().getView()).getWebViewClient();
        android.webkit.WebView view = (android.webkit.WebView) fragment.getWebView().getView();

        // A true result means the WebView does not load the url; a tel: link instead starts a dial
        // intent carrying the same data.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = Shadows.shadowOf(runner.top()).getNextStartedActivity();
        assertEquals("tel:10086", dial.getDataString());

        // A link starting with the registered prefix goes to that scheme's dealUrl and is likewise
        // kept from the page.
        assertTrue(client.shouldOverrideUrlLoading(view, "jdhapp://pay?id=1"));
        assertEquals("jdhapp://pay?id=1", dealt.get(0));

        // A plain https link returns false, so the WebView loads it itself.
        assertTrue(!client.shouldOverrideUrlLoading(view, "https://m.hospital.example/next.html"));
    }

    /** A page's file input opens the picture chooser; the picked gallery picture's uri reaches the page. A tool button opens its link. */
    @Test
    public void fileInputGetsThePickedPicture_toolButtonOpensItsLink() throws Exception {
        AppRunner runner = new AppRunner().start(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))
                .setPackage(AppRunner.app().getPackageName()), 1);
        android.webkit.WebView view = (android.webkit.WebView) fragmentOf(runner).getWebView().getView();
        ShadowWebView web = Shadows.shadowOf(view);
        final List<Uri> answer = new ArrayList<>();
        // The callback collects the returned uris, and the params ask for a single image in open
        // mode.
        web.getWebChromeClient().onShowFileChooser(view, uris -> answer.addAll(Arrays.asList(uris)), new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The chooser is started for a result from the top activity rather than through the
        // params' createIntent.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(runner.top()).getNextStartedActivityForResult();
        assertEquals(JDHPictureChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p.jpg");
        // The chooser's result is a list of file paths; the web screen hands the page a content
        // uri for each one.
        Shadows.shadowOf(runner.top()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(JDHPictureChooseActivity.INTENT_RESULT, new ArrayList<>(Arrays.asList(picture.getPath()))));
        assertEquals(1, answer.size());
        assertEquals("content", answer.get(0).getScheme());
        assertTrue(answer.get(0).getPath().endsWith("/DCIM/Camera/p.jpg"));

        ((TitleViewJsBridge) web.getJavascriptInterface("JdhTitleView"))
                .setTitleViewToolBtn("[{\"outside\":1,\"url\":\"https://m.hospital.example/help.html\"}]");
        ShadowLooper.idleMainLooper();
        runner.top().findViewById(R.id.ivOutSideToolBtn).performClick();
        assertEquals("https://m.hospital.example/help.html", web.getLastLoadedUrl());
    }

    /**
     * Fails unless the top activity is the web activity, then finds the fragment placed in
     * android.R.id.content.
     */
    private static JdhWebFragment fragmentOf(AppRunner runner) {
        assertTrue(runner.top() instanceof JdhBaseWebActivity);
        return (JdhWebFragment) ((FragmentActivity) runner.top()).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}

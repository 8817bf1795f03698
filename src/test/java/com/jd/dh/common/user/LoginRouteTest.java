/*
 * Exercises sign-in and sign-out through app routes, with the services that StandIns starts. A
 * login deep link signs the test account in and opens the main screen. A forcelogout link signs
 * out and shows its message as a toast, and a signed-out start ends on the account screen showing
 * the service agreement. Further tests cover a saved earlier login that connects IM and RTC, an
 * expired A2 that drops both, a wrong password, a refused A2 refresh, and the kick-out and
 * re-login toasts.
 */
package com.jd.dh.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.app.TestDoctorApplication;
import com.jd.dh.common.R;
import com.jd.dh.common.core.IMManagerTest;
import com.jd.dh.common.statistics.JDMAHelperActivity;
import com.jd.dh.common.statistics.PrivacyPromptTest;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.helper.kick.ToastKickAndLoginHandler;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.laputa.platform.ui.activity.LaputaMainActivity;
import com.jd.lib.avsdk.JDRtcSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import jd.wjlogin_sdk.common.WJLoginHelper;

/** The login route signs the test account in at the sign-in stand-in; a logout link signs it out; kick-out toasts. */
@RunWith(RobolectricTestRunner.class)
public class LoginRouteTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the StandIns services running before any route or login call runs.
        StandIns.startAll();
    }

    private static Intent link(String uri) {
        // Pinning the intent to the app's package makes the view intent resolve only to this app's
        // activities.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(AppRunner.app().getPackageName());
    }

    @Test
    public void loginRouteSignsTheTestAccountInAndGoesOnToTheMainScreen() throws Exception {
        Intent login = link("jingdong://bundle-login/AccountActivity?account=doctor_test&password=test123");
        // Confirms that the manifest routes the login URI to AccountActivity before the activity
        // is built with it.
        assertEquals(AccountActivity.class.getName(),
                AppRunner.app().getPackageManager().resolveActivity(login, 0).activityInfo.name);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, login).setup().get();
        WJLoginHelper helper = UserUtils.getWJLoginHelper();
        // Sign-in finishes asynchronously, so the test idles until some activity start is queued;
        // peek leaves it in the queue for the check below.
        AppRunner.idleUntil(() -> Shadows.shadowOf(AppRunner.app()).peekNextStartedActivity() != null);
        assertTrue(UserUtils.isLogin());
        assertEquals("doctor_test", helper.getPin());
        // A2 is filled in by the sign-in, next to the pin.
        assertFalse(helper.getA2().isEmpty());
        assertEquals("jingdong://bundle-dhapp/LaputaMainActivity",
                String.valueOf(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity().getData()));
        assertTrue(activity.isFinishing());

        // the expired-login link (des "forcelogout") comes back to the login route and signs out
        assertTrue(BerlinOpenApp.getInstance().openApp(AppRunner.app(),
                "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"forcelogout\",\"message\":\"bye\"}"));
        Intent logout = Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
        // Starting the queued logout intent runs the sign-out, and the link's message becomes the
        // latest toast.
        new AppRunner().start(logout, 1);
        assertFalse(UserUtils.isLogin());
        assertEquals("bye", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutStartReachesTheLoginScreen() throws Exception {
        // Consent is stored so the launcher goes on past the privacy prompt.
        JdPersist.putBoolean(JDMAHelperActivity.KEY_PRIVACY_AGREED, true);
        AppRunner run = new AppRunner().start(AppRunner.app().getPackageManager()
                .getLaunchIntentForPackage(AppRunner.app().getPackageName()), 3);
        // Of the three activities started, the one at index 1 is the main screen.
        assertTrue(run.activities.get(1) instanceof LaputaMainActivity);
        // the workbench's floors need a signed-in doctor: the gateway's code 3 opens the logout route
        run.follow(AccountActivity.class);
        assertEquals("logout", run.top().getIntent().getStringExtra("des"));
        // its agreement link shows the service agreement
        TextView agreement = run.top().findViewById(R.id.common_account_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The last clickable span in the account screen's agreement text is the service agreement
        // link.
        links[links.length - 1].onClick(agreement);
        assertTrue(PrivacyPromptTest.agreementShown(Shadows.shadowOf(AppRunner.app()).getNextStartedActivity()).contains("银发通医生服务协议"));
    }

    /** An earlier run signed the test account in at the sign-in service; this start finds the saved login. */
    public static class SignedInEarlier extends TestDoctorApplication {
        @Override
        public void onCreate() {
            // Signs in before the base application's onCreate, so the app's own startup finds a
            // login already saved by the login helper.
            try {
                StandIns.startAll();
                WJLoginHelper earlier = new WJLoginHelper(this);
                earlier.login("doctor_test", "test123", null);
                // Polls every 25 ms for at most 60 s; if login has not finished by then, the loop
                // ends and startup goes on without it.
                for (long end = System.currentTimeMillis() + 60000; !earlier.hasLogin() && System.currentTimeMillis() < end; ) {
                    Thread.sleep(25);
                }
            } catch (Exception e) {
                // Any failure here aborts the application start and so fails the test.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = SignedInEarlier.class)
    public void laterStartWithTheSavedLoginConnectsTheImAndRtc_codeThreeOfAnExpiredSignInLogsThemOut() throws Exception {
        // IM is set up against the StandIns services before the runner starts anything.
        IMManagerTest.initImOnStandIns();
        AppRunner run = new AppRunner();
        // Waits until both IM and RTC report the test pin as online, which shows the saved login
        // alone connected them.
        run.waitFor(() -> StandIns.im.isOnline("doctor_test") && JDRtcSdk.QueryRegistStatus("doctor_test", "YOUR_APP_ID", null));
        // the gateway no longer knows the saved A2: the main screen's first page gets code 3
        AppRunner.app().getSharedPreferences("wjlogin_sdk", 0).edit().putString("a2", "expired").commit();
        // Opening the main screen makes the request that is answered with code 3; following it
        // ends on the account screen.
        run.start(link("jingdong://bundle-dhapp/LaputaMainActivity"), 2).follow(AccountActivity.class);
        // The sign-out triggered by code 3 takes the pin offline on both IM and RTC.
        run.waitFor(() -> !StandIns.im.isOnline("doctor_test") && !JDRtcSdk.QueryRegistStatus("doctor_test", "YOUR_APP_ID", null));
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A one-element array lets the anonymous callback write a result that the test thread
        // reads; 0 means no failure has been reported yet.
        final int[] fail = {0};
        UserUtils.getWJLoginHelper().login("doctor_test", "nope", new WJLoginHelper.OnLoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
                fail[0] = code;
            }
        });
        AppRunner.idleUntil(() -> fail[0] != 0);
        // The sign-in service answers a wrong password with code 6.
        assertEquals(6, fail[0]);
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void refreshWithAnUnknownA2SignsOut() throws Exception {
        // Writing the pin and A2 straight into the preferences is enough for isLogin to report
        // signed in.
        AppRunner.app().getSharedPreferences("wjlogin_sdk", 0).edit()
                .putString("pin", "doctor_test").putString("a2", "stale").commit();
        assertTrue(UserUtils.isLogin());
        UserUtils.refreshA2();
        // The refresh is answered later; once the A2 is refused, the user is signed out.
        AppRunner.idleUntil(() -> !UserUtils.isLogin());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void kickOutToastShowsOncePerKickAndReLoginOnlyAfterIt() {
        // Resets the shared singleton: a re-login first, then a toast reset, so only the toasts
        // below are counted.
        ToastKickAndLoginHandler.INSTANCE.onReLogin();
        ShadowToast.reset();
        ToastKickAndLoginHandler.INSTANCE.onKickOff();
        ToastKickAndLoginHandler.INSTANCE.onKickOff();
        // Two kicks in a row give one toast, because the second kick is ignored while the handler
        // is still in the kicked state.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(AppRunner.app().getString(R.string.common_toast_kick_off),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ToastKickAndLoginHandler.INSTANCE.onReLogin();
        ToastKickAndLoginHandler.INSTANCE.onReLogin();
        // The count reaches 2, one kick and one re-login: only the first re-login after the kick
        // shows a toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(AppRunner.app().getString(R.string.common_toast_re_login),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}

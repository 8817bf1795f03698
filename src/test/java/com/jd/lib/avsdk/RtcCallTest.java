package com.jd.lib.avsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.common.utils.rtc.RtcSdkHelper;
import com.jd.jdrtc.ConferenceApplyRequest;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceInfo;
import com.jd.jdrtc.ConferenceMediaType;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConferenceType;
import com.jd.jdrtc.EndpointCallback;
import com.jd.jdrtc.EndpointInterface;
import com.jd.jdrtc.InviteInfo;
import com.jd.jdrtc.KeyValuePair;
import com.jd.jdrtc.KeyValuePairList;
import com.jd.jdrtc.CallHangupCause;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.ui.JDConferenceActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * 1:1 calls of the app (RtcSdkHelper / JDRtcSdk / JDConferenceManager / JDConferenceActivity) against
 * another client of the RTC engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcCallTest {
    private static final String APP_ID = "YOUR_APP_ID";

    /** Another client of the engine: registers, and records what the engine tells it. */
    public static class Peer extends EndpointCallback {
        public final EndpointInterface ep = EndpointInterface.Create(this);
        public final List<String> events = new CopyOnWriteArrayList<>();
        public volatile InviteInfo invite;
        public volatile ConferenceId applied;

        public Peer(String pin) {
            ep.ChangeUserApp(APP_ID, pin, "token-" + pin);
            ep.SetConnectEnable(true);
            ep.ReConnectSignal();
        }

        @Override
        public void OnRegisterSuccess() {
            events.add("registered");
        }

        @Override
        public void OnApplyConferenceIdResult(ConferenceId id, ConferenceInfo info) {
            applied = id;
        }

        @Override
        public void OnConferenceInvite(InviteInfo info) {
            invite = info;
        }

        @Override
        public void OnConferenceLeaved(ConferenceId id, int code, String info) {
            events.add("leaved:" + code);
        }

        public void accept() {
            ep.ConferenceStart(invite.getConference_id(), new ConferenceMemberList(), false);
        }
    }

    public static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppRunner.idleUntil(condition));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The other client places a video call to the app's user; the app's call screen opens. */
    private JDConferenceActivity awaitCallScreen(Peer b, String pin) {
        await("peer registered", () -> b.events.contains("registered"));
        ConferenceApplyRequest request = new ConferenceApplyRequest();
        request.setConference_type(ConferenceType.kConferenceSingle);
        request.setMedia_type(ConferenceMediaType.kVideoConference);
        b.ep.ApplyConferenceId(request);
        await("conference id", () -> b.applied != null);
        ConferenceMemberList to = new ConferenceMemberList();
        to.add(new ConferenceMember(pin, APP_ID));
        KeyValuePairList infos = new KeyValuePairList();
        KeyValuePair name = new KeyValuePair();
        name.setKey_("NAME");
        name.setValue_("Patient B");
        infos.add(name);
        b.ep.ConferenceStart(b.applied, to, false, infos);
        return awaitCallScreen();
    }

    /** Waits for the app to open the call screen and creates it, as Android would. */
    private JDConferenceActivity awaitCallScreen() {
        final Intent[] next = new Intent[1];
        await("call screen", () -> (next[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(JDConferenceActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<JDConferenceActivity> screen = Robolectric.buildActivity(JDConferenceActivity.class, next[0]).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Closes the screens as Android would once they finished (their view models leave the event bus). */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        settle();
    }

    /** An event posted from another thread, to know when the event bus has handed on all before it. */
    public static final class Settled {
        volatile boolean seen;

        public void onEventMainThread(Settled event) {
            event.seen = true;
        }
    }

    /**
     * Lets the event bus hand its pending main-thread events on before the test's main looper is
     * reset (a dropped hand-on would stall the bus for the tests after).
     */
    public static void settle() {
        final Settled settled = new Settled();
        EventBus.getDefault().register(settled);
        try {
            Thread.sleep(100);
            Thread poster = new Thread(() -> EventBus.getDefault().post(settled));
            poster.start();
            poster.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        await("event bus", () -> settled.seen);
        EventBus.getDefault().unregister(settled);
    }


    /**
     * The SDK's default instance (the one the app uses) was set up at the JVM's first app start, on
     * that test's Application: sets it up again on this test's one, as the start of a new process would.
     */
    public static void restartDefaultInstance() throws Exception {
        Field initialized = JDConferenceManager.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        initialized.set(JDConferenceManager.getInstance(), false);
        RtcSdkHelper.getInstance().init(app());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String noticeText() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * Signs a user in on an SDK instance of its own (the app's start has started the SDK). The
     * default instance is bound to the first Application of the test JVM, so the calls here use
     * the SDK's named instances.
     */
    private static String signIn(String pin) {
        String instance = "rtc-" + pin;
        JDRtcSdk.initInstance(instance);
        JDRtcSdk.registerByInstance(pin, APP_ID, "aid-" + pin, instance);
        await("register", () -> JDRtcSdk.QueryRegistStatus(pin, APP_ID, instance));
        return instance;
    }

    @Test
    public void imLoginRegistersWithTheEngine() {
        // what IMManager does on IM login success
        RtcSdkHelper.getInstance().loginWithAid("doctor_login", "aid-login");
        await("register", () -> JDRtcSdk.QueryRegistStatus("doctor_login", APP_ID, null));
    }

    @Test
    public void videoCallIsReceivedAcceptedAndHungUp() {
        final String instance = signIn("doctor_a");
        final Peer b = new Peer("patient_b");
        JDConferenceActivity screen = awaitCallScreen(b, "doctor_a");
        assertEquals(7, JDRtcSdk.getConnectionStateByInstance(instance));
        assertEquals("Patient B", text(screen, R.id.avsdk_name));
        assertEquals("邀请你视频通话", text(screen, R.id.avsdk_state));
        assertEquals("等待接听...", noticeText());

        screen.findViewById(R.id.avsdk_accept).performClick();
        await("talking", () -> JDRtcSdk.getConnectionStateByInstance(instance) == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("通话中", text(screen, R.id.avsdk_state));
        assertEquals("接听中...", noticeText());

        screen.findViewById(R.id.avsdk_hang_up).performClick();
        await("peer told of the hangup", () -> b.events.contains("leaved:" + CallHangupCause.kHangupCausePeerHangup.swigValue()));
        await("call ended", () -> JDRtcSdk.getConnectionStateByInstance(instance) == 0 && screen.isFinishing());
        assertNull(noticeText());
    }

    @Test
    public void rejectedIncomingCallClosesItsScreen() {
        final String instance = signIn("doctor_r");
        JDConferenceActivity screen = awaitCallScreen(new Peer("patient_r"), "doctor_r");
        screen.findViewById(R.id.avsdk_hang_up).performClick();
        await("screen closed", () -> JDRtcSdk.getConnectionStateByInstance(instance) == 5 && screen.isFinishing());
    }

    @Test
    public void aCallTriedBeforeTheEngineRegistersLeavesTheNextCallFree() {
        final String instance = "rtc-doctor_u";
        JDRtcSdk.initInstance(instance);
        UserInfo callee = new UserInfo();
        callee.setPin("patient_u");
        callee.setAppId(APP_ID);
        JDRtcSdk.callByInstance(callee, 1, instance);
        assertEquals(0, JDRtcSdk.getConnectionStateByInstance(instance));

        JDRtcSdk.registerByInstance("doctor_u", APP_ID, "aid-doctor_u", instance);
        await("register", () -> JDRtcSdk.QueryRegistStatus("doctor_u", APP_ID, instance));
        final Peer u = new Peer("patient_u");
        await("peer registered", () -> u.events.contains("registered"));
        JDRtcSdk.callByInstance(callee, 1, instance);
        awaitCallScreen();
        await("the callee is rung", () -> u.invite != null);
    }

    @Test
    public void callToBusyMemberEndsBusy() {
        final String instance = signIn("doctor_e");
        final Peer c = new Peer("patient_c");
        final Peer d = new Peer("patient_d");
        await("peers registered", () -> c.events.contains("registered") && d.events.contains("registered"));
        // c is in a call with d
        ConferenceApplyRequest request = new ConferenceApplyRequest();
        request.setConference_type(ConferenceType.kConferenceSingle);
        c.ep.ApplyConferenceId(request);
        await("conference id", () -> c.applied != null);
        ConferenceMemberList to = new ConferenceMemberList();
        to.add(new ConferenceMember("patient_d", APP_ID));
        c.ep.ConferenceStart(c.applied, to, false);
        await("invite", () -> d.invite != null);
        d.accept();

        UserInfo callee = new UserInfo();
        callee.setPin("patient_c");
        callee.setAppId(APP_ID);
        JDRtcSdk.callByInstance(callee, 1, instance);
        JDConferenceActivity screen = awaitCallScreen();
        await("call ended", () -> JDRtcSdk.getConnectionStateByInstance(instance) == 0 && screen.isFinishing());
        assertEquals("对方忙，请稍后再试", text(screen, R.id.avsdk_state));
        assertNull("a busy member is not rung", c.invite);
    }
}

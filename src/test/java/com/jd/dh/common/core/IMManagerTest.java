package com.jd.dh.common.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.R;
import com.jd.jdh_chat.im.JDHChatPageHelper;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;
import com.jd.jdh_chat.im.listener.JDHIMObserver;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.jimcore.core.utils.AESUtils;

/**
 * On the IM stand-in: IMManager logs the IM in; a kick-out shows its toast; an expired A2
 * leads to the force-logout login page (the logout routes: LoginRouteTest); the patient's events reach observers.
 */
@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    private Application app;
    private final AppRunner ims = new AppRunner();

    @Before
    public void setUp() throws Exception {
        app = initImOnStandIns();
    }

    /** The app set the IM up at its start, before the stand-ins were up: sets it up again against them. */
    public static Application initImOnStandIns() throws Exception {
        StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        Field instance = JDHIMManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        IMManager.initIm(app);
        return app;
    }

    @Test
    public void kickOutShowsItsToastAndA2ExpiryGoesToLogin() throws Exception {
        login("doctorc");
        // an activity in front: kick-outs are only shown then (a plain one: a chat page's resume logs the IM in again)
        Robolectric.buildActivity(Activity.class).setup();
        StandIns.im.kickOut("doctorc", "logged in elsewhere");
        // the core's worker thread posts the toast, then publishes the stopped state
        ims.waitFor(() -> ShadowToast.getLatestToast() != null
                && JDHIMManager.getInstance().getConnectState() == JDHIMConnectState.STATE_DISCONNECT);
        assertEquals(app.getString(R.string.common_toast_kick_off), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // the chat core reports an expired A2: the login page opens for a forced logout
        new JDHChatPageHelper(null).onA2Overdue();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("jingdong://bundle-login/AccountActivity", String.valueOf(next.getData()));
        assertEquals("forcelogout", next.getStringExtra("des"));
    }

    @Test
    public void eventFromThePatientsClientReachesTheObservers() throws Exception {
        login("doctore");
        List<String> events = new CopyOnWriteArrayList<>();
        JDHIMManager.getInstance().registerJDGroupChatDataObserver(new JDHIMObserver() {
            @Override
            public void onReceiveEvent(String event) {
                events.add(event);
            }
        });
        sendAs("patiente", packet("inquiry_event", "doctorx").put("body", new JSONObject().put("notice", "not yours")),
                packet("inquiry_event", "doctore").put("body", new JSONObject().put("notice", "inquiry accepted")));
        ims.waitFor(() -> !events.isEmpty());
        assertEquals("[{\"notice\":\"inquiry accepted\"}]", events.toString());
    }

    /** A packet of the given type from a second IM client to the pin. */
    public static JSONObject packet(String type, String toPin) throws Exception {
        return new JSONObject().put("type", type).put("id", java.util.UUID.randomUUID().toString())
                .put("to", new JSONObject().put("pin", toPin).put("app", GradleConfig.IM_APP_ID));
    }

    /** A second IM client on the stand-in (the patient's): signs the pin in with its token and sends the packets from it. */
    public static void sendAs(String pin, JSONObject... packets) throws Exception {
        JSONObject from = new JSONObject().put("pin", pin).put("app", GradleConfig.IM_APP_ID);
        JSONObject auth = new JSONObject().put("type", "auth").put("id", "auth").put("from", from)
                .put("body", new JSONObject().put("token", AESUtils.encrypt(pin, GradleConfig.AES_KEY)));
        try (Socket socket = new Socket(StandIns.im.getHost(), StandIns.im.getPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(frame(auth));
            for (JSONObject p : packets) {
                out.write(frame(p.put("from", from)));
            }
            socket.shutdownOutput();
            // the server closes the connection once it has handled every packet
            while (socket.getInputStream().read() != -1) {
            }
        }
    }

    private static byte[] frame(JSONObject packet) {
        byte[] data = packet.toString().getBytes(StandardCharsets.UTF_8);
        return java.nio.ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
    }

    private void login(String pin) throws Exception {
        IMManager.login(pin);
        ims.waitFor(() -> JDHIMManager.getInstance().getConnectState() == JDHIMConnectState.STATE_CONNECTED
                && StandIns.im.isOnline(pin));
    }

}

package com.jd.dh.common.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.R;
import com.jd.jdh_chat.im.JDHChatPageHelper;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * I1 / S2 on the IM stand-in: IMManager logs the IM in; a kick-out shows its toast; an expired A2
 * leads to the force-logout login page (the logout routes: LoginRouteTest).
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

    private void login(String pin) throws Exception {
        IMManager.login(pin);
        ims.waitFor(() -> JDHIMManager.getInstance().getConnectState() == JDHIMConnectState.STATE_CONNECTED
                && StandIns.im.isOnline(pin));
    }

}

package com.jd.dh.common.encyrpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.extensions.ColorHttpHandler;
import com.jd.dh.common.tools.network.ColorHttpException;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.utils.BaseInfoHelper;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/** The stat params and the body of each gateway request travel encrypted, as the app's factory sets them up. */
@RunWith(RobolectricTestRunner.class)
public class JDNetworkDependencyFactoryTest {

    @Before
    public void standIns() throws Exception {
        StandIns.startAll();
    }

    @Test
    public void sensitiveParamsAndBodyTravelEncrypted_serverConfigWidensTheSensitiveSet() throws Exception {
        // the server config names networkType sensitive too
        BerlinServerConfig.getInstance().syncServerConfig();
        // The server config arrives asynchronously; waiting until privacyConfig is present makes
        // sure the wider sensitive set applies before the request goes out.
        AppRunner.idleUntil(() -> BerlinServerConfig.getInstance().fetchServerConfigData("privacyConfig") != null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pin", "doctor_test");
        // Blocks the test thread for the single answer and gives up after 60 s.
        ColorResponse<Boolean> answer = HttpSettingsUtils.httpSettingCall("smart_isShouGangHospital", Boolean.class, params)
                .timeout(60, TimeUnit.SECONDS).toBlocking().single();
        // the stand-in found the pin in the encrypted body
        assertEquals(Boolean.TRUE, answer.getData());

        BackendServer.Call call = StandIns.backend.lastCall("smart_isShouGangHospital");
        // The pin went into the body, yet the recorded body holds no plain copy of it.
        assertFalse(call.form.get("body").contains("doctor_test"));
        assertEquals(BaseInfoHelper.getDeviceId(), call.stat.get("uuid"));
        // uuid and networkType each appear only among the stat params and not in the query, while
        // harmonyOs stays a plain query param with the value 0.
        assertFalse(call.query.containsKey("uuid"));
        assertTrue(call.stat.containsKey("networkType"));
        assertFalse(call.query.containsKey("networkType"));
        assertEquals("0", call.query.get("harmonyOs"));
    }

    @Test
    public void notSignedInAnswerOpensTheLoginRoute() throws Exception {
        UserUtils.getWJLoginHelper().exitLogin();
        // materialize turns the error into a notification, so first() returns it instead of
        // throwing; ColorHttpHandler is the step that turns the gateway's refusal into a
        // ColorHttpException.
        Throwable refused = HttpSettingsUtils.httpSettingCall("smart_saas_getDoctorInfo", DocInfoEntity.class)
                .flatMap(new ColorHttpHandler<DocInfoEntity>())
                .timeout(60, TimeUnit.SECONDS).materialize().toBlocking().first().getThrowable();
        assertEquals(3, ((ColorHttpException) refused).getCode());
        // the empty login cookie got gateway code 3, which JDLoginUserController reports with the logout route
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BerlinOpenApp.LOGIN_LINK, String.valueOf(next.getData()));
        assertEquals("logout", next.getStringExtra("des"));
    }
}

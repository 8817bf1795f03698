package com.jd.dh.common.encyrpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.dh.app.StandIns;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.utils.BaseInfoHelper;
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/** C3: the stat params and the body of each gateway request travel encrypted, as the app's factory sets them up. */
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
        for (int i = 0; i < 200 && BerlinServerConfig.getInstance().fetchServerConfigData("privacyConfig") == null; i++) {
            Thread.sleep(25);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("pin", "doctor_test");
        ColorResponse<Boolean> answer = HttpSettingsUtils.httpSettingCall("smart_isShouGangHospital", Boolean.class, params)
                .timeout(10, TimeUnit.SECONDS).toBlocking().single();
        // the stand-in found the pin in the encrypted body
        assertEquals(Boolean.TRUE, answer.getData());

        BackendServer.Call call = StandIns.backend.lastCall("smart_isShouGangHospital");
        assertFalse(call.form.get("body").contains("doctor_test"));
        assertEquals(BaseInfoHelper.getDeviceId(), call.stat.get("uuid"));
        assertFalse(call.query.containsKey("uuid"));
        assertTrue(call.stat.containsKey("networkType"));
        assertFalse(call.query.containsKey("networkType"));
        assertEquals("0", call.query.get("harmonyOs"));
    }
}

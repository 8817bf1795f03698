/*
 * Sends the same functionId request twice through an anonymous BaseRequestManager and waits for
 * each answer in a shared AtomicReference. With a pin param the answer's data reaches
 * onSuccessData as true. Without one, the gateway's refusal reaches onFailed as a
 * NetErrorException that carries the code and the raw response body.
 */
package com.jd.hdhealth.hdnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.GradleConfig;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The functionId requests of BaseRequestManager reach the gateway stand-in; its answers reach the listeners. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestManagerTest {

    @Before
    public void standIns() throws Exception {
        // Runs before each test, so every request finds the services that StandIns starts.
        StandIns.startAll();
    }

    /**
     * Built anew for each request, so the second request in the test goes out with no pin param.
     */
    private static BaseRequestManager shouGangCheck() {
        return new BaseRequestManager() {
            @Override
            protected String getHost() {
                return GradleConfig.httpSettingNetworkHost;
            }
        }.setFunctionId("smart_isShouGangHospital");
    }

    @Test
    public void answerDataReachesOnSuccessData_gatewayCodeReachesOnFailed() throws Exception {
        // Shared between the listener and the idleUntil lambda; null means no answer yet, so it
        // must be cleared before each request.
        final AtomicReference<Object> result = new AtomicReference<>();
        shouGangCheck().putJsonParams(Collections.<String, Object>singletonMap("pin", "doctor_test"))
                .request(new Listener(result));
        AppRunner.idleUntil(() -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());

        result.set(null);
        shouGangCheck().request(new Listener(result));
        AppRunner.idleUntil(() -> result.get() != null);
        // The cast throws if the answer came back as data or as the "no data" marker instead.
        NetErrorException refused = (NetErrorException) result.get();
        assertEquals("1", refused.getCode());
        // The code is "1", and the raw body still holds the server's message about the missing
        // pin.
        assertTrue(refused.getHttpError().getHttpResponse().getString().contains("pin不能为空"));
    }

    /**
     * Routes each outcome into the shared reference: the data, the exception, or a marker string.
     */
    private static final class Listener extends HdJsonCommonResponseListener<Boolean> {
        private final AtomicReference<Object> result;

        Listener(AtomicReference<Object> result) {
            this.result = result;
        }

        @Override
        protected void onSuccessData(Boolean data) {
            result.set(data);
        }

        @Override
        public void onFailed(NetErrorException exception) {
            result.set(exception);
        }

        @Override
        public void onNoData() {
            // A distinct marker, so a no-data answer is not read as success or failure.
            result.set("no data");
        }

        @Override
        public void onReady(HttpGroup.HttpSettingParams params) {
        }
    }
}

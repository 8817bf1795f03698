package com.jd.dh.common.net;

import static org.junit.Assert.assertEquals;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.net.exception.BusinessException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** C2: the Retrofit CommonService reaches the routerjson stand-in; the response handlers unwrap or refuse. */
@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

    @Before
    public void standIns() throws Exception {
        StandIns.startAll();
    }

    /** Subscribes and runs the main looper until the observable gives its item or error. */
    public static Object await(Observable<?> observable) {
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        AppRunner.idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void adsAreUnwrapped_refusedGatewayCallThrowsBusinessException() throws Exception {
        Object ads = await(ExtensionsKt.handleOldResponse(RetrofitManager.getCommonService().getAd("getHomeAd")));
        assertEquals(1, ((List<?>) ads).size());

        // no signed-in pin: the gateway refuses (status false), the single-layer handler throws
        BusinessException refused = (BusinessException) await(
                ExtensionsKt.handleYiYaoSingleLayerResponse(RetrofitManager.getCommonService().getDoctorBindInfo("T1001")));
        assertEquals("3", refused.getCode());
    }
}

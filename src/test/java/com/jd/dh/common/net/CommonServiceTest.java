package com.jd.dh.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.net.bean.BaseGatewayResponse;
import com.jd.dh.common.net.exception.BusinessException;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The Retrofit CommonService reaches the routerjson stand-in with the login cookie; the response handlers unwrap or refuse. */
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
    public void adsAreUnwrapped_signedOutDoctorCallIsRefused_signedInItAnswers() throws Exception {
        Object ads = await(ExtensionsKt.handleOldResponse(RetrofitManager.getCommonService().getAd("getHomeAd")));
        assertEquals(1, ((List<?>) ads).size());

        // no signed-in pin: the gateway refuses (status false), the single-layer handler throws
        BusinessException refused = (BusinessException) await(
                ExtensionsKt.handleYiYaoSingleLayerResponse(RetrofitManager.getCommonService().getDoctorBindInfo("T1001")));
        assertEquals("3", refused.getCode());

        // signed in by the app's login link, the doctor-info call answers the doctor
        new AppRunner().start(new Intent(Intent.ACTION_VIEW, Uri.parse("jingdong://bundle-login/AccountActivity?account=doctor_test&password=test123"))
                .setPackage(AppRunner.app().getPackageName()), 1);
        assertTrue(AppRunner.idleUntil(UserUtils::isLogin));
        assertEquals("王医生", ((BaseGatewayResponse<DocInfoEntity>) await(
                RetrofitManager.getCommonService().getDoctorInfoByPin("T1001"))).getData().name);
    }
}

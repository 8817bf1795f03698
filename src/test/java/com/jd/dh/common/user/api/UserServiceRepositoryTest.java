/*
 * Signs the test account in through the login helper, then calls the repository's hospital check
 * and doctor-info lookup and waits for each result with await. After exitLogin the same hospital
 * check fails with ColorHttpException code 1, because the request then carries no pin.
 */
package com.jd.dh.common.user.api;

import static com.jd.dh.common.net.CommonServiceTest.await;
import static org.junit.Assert.assertEquals;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.tools.network.ColorHttpException;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import jd.wjlogin_sdk.common.WJLoginHelper;

/** Doctor info and hospital check of the signed-in doctor over the color gateway, unwrapped by ColorHttpHandler. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceRepositoryTest {

    @Before
    public void standIns() throws Exception {
        StandIns.startAll();
    }

    @Test
    public void signedInDoctorIsChecked_signedOutCheckIsRefused() throws Exception {
        // Holds ok on success or the failure message otherwise, so a failed login shows its reason
        // in the assertion.
        final AtomicReference<Object> login = new AtomicReference<>();
        UserUtils.getWJLoginHelper().login("doctor_test", "test123", new WJLoginHelper.OnLoginCallback() {
            @Override
            public void onSuccess() {
                login.set("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                login.set(msg);
            }
        });
        AppRunner.idleUntil(() -> login.get() != null);
        assertEquals("ok", login.get());
        // await hands back either the emitted value or the error, which is why the later call
        // casts its result to the exception.
        assertEquals(Boolean.TRUE, await(UserServiceRepository.isShouGangHospital()));
        // the doctor is found by the pin of the login cookie
        assertEquals("王医生", ((DocInfoEntity) await(UserServiceRepository.getDoctorInfoByPin())).name);

        // Signing out clears the pin that the gateway reads from the login cookie.
        UserUtils.getWJLoginHelper().exitLogin();
        ColorHttpException refused = (ColorHttpException) await(UserServiceRepository.isShouGangHospital());
        // The gateway's refusal keeps its code and message inside the unwrapped exception.
        assertEquals(1, refused.getCode());
        assertEquals("pin不能为空", refused.getMessage());
    }
}

package jd.wjlogin_sdk.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.tlvtype.TlvValue;

/** M3: the login helper's sign-in goes as a TLV frame through the executors to the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginExecutorTest {

    @Test
    public void signInRunsThroughTheExecutorsAndAWrongPasswordIsRefused() throws Exception {
        StandIns.startAll();
        WJLoginHelper helper = new WJLoginHelper(AppRunner.app());
        final boolean[] done = {false};
        helper.login("doctor_test", "test123", new WJLoginHelper.OnLoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done[0]);
        assertEquals("doctor_test", helper.getPin());
        assertEquals(32, helper.getA2().length());
        assertNotNull(StandIns.backend.lastCall("/wjlogin/v2/applogin"));

        // the V1 channel (Base64 answer) refuses a wrong password with its login status
        LoginContext context = new LoginContext((short) 1, (short) 0);
        Pair<Byte, TlvValue> refused = new V1RequestBuilder(context).setPayload(context.pack(
                new TlvValue().put(TlvValue.ACCOUNT, "doctor_test").put(TlvValue.PASSWORD, "nope"))).execute();
        assertEquals(6, (int) refused.first);
        assertEquals("账号或密码不正确", refused.second.getString(TlvValue.MSG));
    }
}

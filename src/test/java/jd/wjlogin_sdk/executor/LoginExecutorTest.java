package jd.wjlogin_sdk.executor;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.jd.dh.app.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.wjlogin_sdk.tlvtype.TlvValue;

/** A TLV frame goes through the V1 executor to the sign-in stand-in (the V2 sign-in: LoginRouteTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginExecutorTest {

    @Test
    public void theV1ChannelRefusesAWrongPassword() throws Exception {
        StandIns.startAll();
        // the V1 channel (Base64 answer) refuses a wrong password with its login status
        LoginContext context = new LoginContext((short) 1, (short) 0);
        Pair<Byte, TlvValue> refused = new V1RequestBuilder(context).setPayload(context.pack(
                new TlvValue().put(TlvValue.ACCOUNT, "doctor_test").put(TlvValue.PASSWORD, "nope"))).execute();
        assertEquals(6, (int) refused.first);
        assertEquals("账号或密码不正确", refused.second.getString(TlvValue.MSG));
    }
}

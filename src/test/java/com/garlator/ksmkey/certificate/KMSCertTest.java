/*
 * Robolectric tests of the KMSCert singleton's certificate flow, which drive its PIN dialogs
 * through the on-screen keypad. Before each test an activity is created and MKAppManager is
 * initialised with a user and two strings. Results come back through callbacks into an
 * AtomicReference; they are awaited with AppRunner.idleUntil where the answer is asynchronous, and
 * read at once otherwise. The singleton outlives each test, so state left by one test can reach
 * the next.
 */
package com.garlator.ksmkey.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.garlator.ksmkey.MKeySDKResult;
import com.jd.dh.app.AppRunner;
import com.garlator.ksmkey.R;
import com.garlator.ksmkey.common.MKAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class KMSCertTest {
    private final KMSCert kms = KMSCert.getInstance();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MKAppManager.getInstance().init(activity, new MKUserInfo("110101", "CN=Zhang San,O=Clinic"), "token-1", "01");
    }

    @Test
    public void applyThroughPinDialogsThenVerifyAndRefuseWrongPin() throws Exception {
        AtomicReference<MKeySDKResult> result = new AtomicReference<>();
        // A null PIN makes apply ask for the PIN and then for its confirmation, in two dialogs.
        kms.kms_applyCert(MKAppManager.getInstance().getUserInfo(), null, result::set);
        typePin("设置证书密码", "123456");
        typePin("确认证书密码", "123456");
        assertEquals("0", await(result).getCode());

        result.set(null);
        kms.kms_getCertOidInfo("2.5.4.3", result::set);
        assertEquals("Zhang San", result.get().getData());

        result.set(null);
        kms.kms_verifyPin(null, result::set);
        typePin("输入证书密码", "123456");
        assertEquals("0", result.get().getCode());

        result.set(null);
        kms.kms_verifyPin(null, result::set);
        typePin("输入证书密码", "654321");
        assertEquals("205", result.get().getCode());
    }

    @Test
    public void signatureIsCoSignedAndVerifiedAndRevokeRemovesCertificate() throws Exception {
        AtomicReference<MKeySDKResult> result = new AtomicReference<>();
        // The PIN is passed in and no dialog is typed, so apply is expected to finish without one.
        kms.kms_applyCert(MKAppManager.getInstance().getUserInfo(), "111111", result::set);
        assertEquals("0", await(result).getCode());

        result.set(null);
        kms.kms_signature("111111", "prescription 42", result::set);
        String signature = await(result).getData();
        result.set(null);
        kms.kms_verifySignature("prescription 42", signature, result::set);
        assertEquals("0", result.get().getCode());
        result.set(null);
        // Changing the signed text by one character must make verification fail with 302.
        kms.kms_verifySignature("prescription 43", signature, result::set);
        assertEquals("302", result.get().getCode());

        result.set(null);
        kms.kms_changePin("111111", "222222", result::set);
        assertEquals("0", result.get().getCode());

        result.set(null);
        // Revoke takes the PIN set by changePin; afterwards getCert answers 104.
        kms.kms_revokeCert("222222", result::set);
        assertEquals("0", await(result).getCode());
        result.set(null);
        kms.kms_getCert(result::set);
        assertEquals("104", result.get().getCode());
    }

    @Test
    public void mismatchedConfirmationMakesNoKey() {
        AtomicReference<MKeySDKResult> result = new AtomicReference<>();
        // Deletes any certificate an earlier test left in the singleton, so the 104 below can only
        // follow from this failed apply.
        kms.kms_delCert(r -> { });
        kms.kms_applyCert(MKAppManager.getInstance().getUserInfo(), null, result::set);
        typePin("设置证书密码", "123456");
        typePin("确认证书密码", "123457");
        assertEquals("214", result.get().getCode());
        result.set(null);
        kms.kms_getCert(result::set);
        assertEquals("104", result.get().getCode());
    }

    /** Types the digits on the keypad of the PIN dialog that shows the title. */
    private static void typePin(String title, String pin) {
        // Idling first lets the dialog opened by the previous call show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        GridView keypad = dialog.findViewById(R.id.keyboard_gv);
        for (char c : pin.toCharArray()) {
            // Digits 1 to 9 sit at keypad positions 0 to 8, and 0 sits at position 10; for
            // example, 6 clicks position 5.
            int position = c == '0' ? 10 : c - '1';
            keypad.performItemClick(null, position, position);
        }
        // Idling again runs what the last digit set off, so callers can read the result
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MKeySDKResult await(AtomicReference<MKeySDKResult> result) {
        // If 60 seconds pass without a result, this returns null.
        AppRunner.idleUntil(() -> result.get() != null);
        return result.get();
    }
}

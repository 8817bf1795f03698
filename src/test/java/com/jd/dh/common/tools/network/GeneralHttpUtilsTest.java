/*
 * Checks that the SHA-1 signature hashes the secret, then the parameters sorted by key as
 * key=value pairs, then the secret again. It also checks that an empty map signs to an empty
 * string and that a nonce has the requested length.
 */
package com.jd.dh.common.tools.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request signing puts the sorted params between the secret; no params, no signature. */
@RunWith(RobolectricTestRunner.class)
public class GeneralHttpUtilsTest {

    @Test
    public void signsSortedParamsBetweenTheSecret() throws Exception {
        // The parameters are inserted out of order into an insertion-ordered map, which proves the
        // signer sorts them: b=2, a=1 becomes a=1b=2, framed by k.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("ka=1b=2k".getBytes(StandardCharsets.UTF_8));
        // %040x zero-pads the digest to 40 lowercase hex characters, the full 20 bytes, which is
        // the form the signature must match.
        assertEquals(String.format("%040x", new BigInteger(1, sha1)), GeneralHttpUtils.signatureSha1(params, "k"));
        assertEquals("", GeneralHttpUtils.signatureSha1(Collections.<String, String>emptyMap(), "k"));
        // A nonce asked for with length 16 comes back with exactly 16 characters.
        assertEquals(16, GeneralHttpUtils.generateNonce(16).length());
    }
}

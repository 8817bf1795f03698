/*
 * Encrypts a map of parameters: encrypt serialises it to JSON and returns the Base64 text of IV
 * plus ciphertext, and encryptAndEncode URL-encodes that text for a query string. Crypto provider
 * failures surface as IllegalStateException.
 */
package com.jd.dh.common.encyrpt;

import android.util.Base64;

import com.jd.dh.common.GradleConfig;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 敏感参数加密: the params as JSON, AES/CBC/PKCS5Padding under a key of SHA-256({@link GradleConfig#ENCRYPT_KEY}),
 * a random 16-byte IV in front, Base64 without line breaks.
 */
public class EncryptTool {

    public static String encrypt(Map<String, String> params) {
        try {
            // The 32-byte SHA-256 digest of ENCRYPT_KEY serves as an AES-256 key, so the
            // configured key may be any length.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(GradleConfig.ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            // A fresh random IV per call makes equal params encrypt to different text each time;
            // it travels in front because decryption needs it.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
            // For example, 20 bytes of JSON pad to 32 bytes of ciphertext, giving 48 bytes with
            // the IV and 64 Base64 characters.
            byte[] all = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加密后URL编码, for a query string.
     */
    public static String encryptAndEncode(Map<String, String> params) {
        try {
            return URLEncoder.encode(encrypt(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

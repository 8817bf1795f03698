/*
 * Encrypts a string to bytes, and decrypts bytes back to a string, with AES in CBC mode and PKCS5
 * padding. The key is derived from a password through PBE, using the seed from KeyMaterial as the
 * salt. Both directions derive the key the same way, so a cipher text only decrypts with the
 * password that produced it. String and byte conversions use the platform default charset.
 */
package jd.wjlogin_sdk.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    // 迭代次数
    private static final int ITERATION_COUNT = 10;

    // 密钥大小
    private static final int KEY_BITS = 128;

    // 空字符串
    private static final String EMPTY_TEXT = "";

    static byte[] encrypt(String pwd, String data) throws Throwable {
        byte[] key = deriveKey(pwd);
        // Encoded with the default charset; decryptToString decodes with the default too, so both
        // ends must share one charset.
        byte[] content = data.getBytes();
        return encryptBlock(key, content);
    }


    static String decryptToString(String pwd, byte[] cipher) throws Throwable {
        byte[] key = deriveKey(pwd);
        byte[] content = decryptBlock(key, cipher);
        return new String(content);
    }


    private static byte[] deriveKey(String password) throws Exception {
        KeyMaterial keyWrapper = KeyMaterial.getInstance();
        byte[] salt = keyWrapper.buildSeed();
        // The password characters, the 16-byte seed as salt, the iteration count and the key
        // length go into the spec; the same inputs always give the same key.
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATION_COUNT, KEY_BITS);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(EMPTY_TEXT);
        byte[] keyBytes = secretKeyFactory.generateSecret(keySpec).getEncoded();
        SecretKeySpec aec = new SecretKeySpec(keyBytes, "AES");
        return aec.getEncoded();
    }


    private static byte[] encryptBlock(byte[] key, byte[] content) throws Exception {
        SecretKeySpec aec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aec, new IvParameterSpec(EMPTY_TEXT.getBytes()));
        // PKCS5 padding rounds the output up to the next multiple of 16, adding a full block when
        // the input is already aligned; for example 20 bytes become 32, and 16 bytes also become
        // 32.
        return cipher.doFinal(content);
    }


    private static byte[] decryptBlock(byte[] key, byte[] cipherText) throws Exception {
        SecretKeySpec aec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aec, new IvParameterSpec(EMPTY_TEXT.getBytes()));
        // A padding check failure, usually from a wrong password or altered bytes, throws here
        // instead of returning garbage.
        return cipher.doFinal(cipherText);
    }
}

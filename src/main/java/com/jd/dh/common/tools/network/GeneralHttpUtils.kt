/*
 * Builds random nonces and SHA-1 request signatures. signatureSha1 sorts the parameter keys and
 * joins them as key=value pairs with the secret key on both ends. It then hashes the UTF-8 bytes
 * of that string through hashTemplate and hex-encodes the digest with bytes2HexString. The hex
 * text is lowercased, so the signature comes out as 40 lowercase hex characters.
 */
package com.jd.dh.common.tools.network

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale

import kotlin.jvm.JvmStatic

object GeneralHttpUtils{
    private const val allChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    private val hexDigits = "0123456789ABCDEF".toCharArray()

    /**
     *
     * 生成随机值
     * @param len Int
     * @return String
     */
    @JvmStatic
    fun generateNonce(len: Int): String {
        val sb = StringBuffer()
        val random = SecureRandom()
        // Each character is drawn from the 62-character alphabet; a len of zero or less skips the
        // loop and returns an empty string.
        for (i in 0 until len) sb.append(allChar[random.nextInt(allChar.length)])
        return sb.toString()
    }

    /**
     *
     * 签名sha1
     * @param  paramMap Map<String, String>
     * @return String
     */
    @JvmStatic
    fun signatureSha1(paramMap: Map<String, String>?, secretKey: String): String {
        return if (paramMap != null && paramMap.isNotEmpty()) {
            // Keys are sorted in natural String order so the signature does not depend on map
            // order, e.g. {b=2, a=1} with secret K hashes the text "Ka=1b=2K"; a null value is
            // written as an empty string after the equals sign.
            val paramList = paramMap.keys.sorted()
            val sb = StringBuffer(secretKey)
            for (item in paramList)
                sb.append(String.format(Locale.CHINA, "%s=%s", item, paramMap[item] ?: ""))
            (GeneralHttpUtils.bytes2HexString(GeneralHttpUtils.hashTemplate(sb.append(secretKey).toString().toByteArray(), "SHA1")) ?: "").lowercase(Locale.ROOT)
        } else {
            ""
        }
    }

    private fun bytes2HexString(bytes: ByteArray?): String? {
        if (bytes == null)
            return null
        val len = bytes.size
        if (len <= 0)
            return null
        val ret = CharArray(len shl 1)
        var i = 0
        var j = 0
        while (i < len) {
            // A negative byte widens to a negative Int, so the shift alone would keep sign bits;
            // masking with 0x0f keeps one nibble, e.g. byte -1 gives index 15 twice, "FF".
            ret[j++] = hexDigits[bytes[i].toInt().ushr(4) and 0x0f]
            ret[j++] = hexDigits[bytes[i].toInt() and 0x0f]
            i++
        }
        return String(ret)
    }

    private fun hashTemplate(data: ByteArray?, algorithm: String): ByteArray? {
        // Null or empty input gives null instead of the digest of nothing; an unknown algorithm
        // name also falls through to null after the stack trace is printed.
        if (data == null || data.isEmpty()) {
            return null
        }
        try {
            val md = MessageDigest.getInstance(algorithm)
            md.update(data)
            return md.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return null
    }


}

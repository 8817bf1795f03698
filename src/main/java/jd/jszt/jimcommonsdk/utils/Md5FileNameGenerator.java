/*
 * Turns a string into a compact MD5-based file name, and computes hex MD5 digests of files and
 * byte arrays. generate hashes the string's bytes and prints the digest in base 36. getFileMD5
 * streams a file through the digest and hands the result to bytesToHexString.
 */
package jd.jszt.jimcommonsdk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 file name generator
 * Lengths are shortened by converting the md5 hash to alphanumeric string (radix=36)
 */
public class Md5FileNameGenerator {
    private static final String TAG = "Md5FileNameGenerator";

    private static final int RADIX = 36;

    private static final String HASH_ALGORITHM = "MD5";

    public static String generate(final String file){
        // getBytes() uses the platform default charset, so the same text can give different names
        // where that charset differs.
        final byte[] md5 = getMD5(file.getBytes());

        // BigInteger reads the 16 bytes as a signed number, and abs() keeps it non-negative so no
        // minus sign appears; leading zeros are not printed, so names run at most 25 characters.
        return new BigInteger(md5).abs().toString(RADIX);
    }

    private static byte[] getMD5(byte[] data){
        byte[] hash  = null;

        try{
            final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        }catch (NoSuchAlgorithmException e){
            Log.e("TAG", e.toString());
        }

        return hash;
    }



    /**
     * 计算文件的 MD5 值
     *
     * @return 如果失败返回 null
     */
    public static String getFileMD5(File file)
    {
        // Directories and missing paths return null without opening anything.
        if (!file.isFile())
        {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try
        {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance(HASH_ALGORITHM);
            // Reads in 1024-byte chunks, so large files are hashed without loading them whole.
            while ((len = in.read(buffer, 0, 1024)) != -1)
            {
                digest.update(buffer, 0, len);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any read or algorithm failure yields null; the finally block still closes the
            // stream.
            return null;
        }
        finally
        {
            if(in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return bytesToHexString(digest.digest());
    }

    /**
     * 计算字节数组的 hex string
     */
    public static String bytesToHexString(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (bytes == null || bytes.length <= 0)
        {
            return null;
        }
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes 255 and prints
            // "ff"; a one-digit value such as 10 prints "a" and gets a leading 0 to make "0a".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2)
            {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }


}

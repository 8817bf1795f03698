/*
 * Computes MD5 digests as hex strings for strings, byte arrays and file contents, each passing the
 * digest through HexDump.toHex.
 */
package com.jd.dh.common.utils.secret;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5 算法工具类
 */
public class MD5 {
    /**
     * 返回字符串的MD5值(32个字符)
     */
    public static String getStringMD5(String s) {
        // Null, empty or whitespace-only input returns null rather than a digest; other strings
        // are hashed from their UTF-8 bytes.
        if (s == null || s.trim().length() < 1)
            return null;
        try {
            return getMD5(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 返回字节数组MD5值(32个字符)
     */
    public static String getMD5(byte[] b) {
        try {
            // Any failure, including a missing MD5 provider, is rethrown unchecked.
            return HexDump.toHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    
    /**
     * 计算文件内容的MD5
     * 
     * @param localpath 文件路径
     * @return MD5值，失败时为null
     */
    @SuppressWarnings("resource")
	public static String getStreamMD5(String localpath) {
        String back = null;
        
        // The file is hashed in 4096-byte chunks, so memory use does not grow with file size.
        byte[] bytes = new byte[4096];
        int readCount = 0; // 每次读出来的长度;
        BufferedInputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(localpath));
            // 把流中的数据全部验证了
            while (true) {
                readCount = in.read(bytes);

                // read returns -1 at end of stream, which ends the loop.
                if (readCount <= 0) {
                    break;
                }

                md5.update(bytes, 0, readCount); // 判断的数量是实际读出来的长度

            }

            in.close();
            back = HexDump.toHex(md5.digest());
        } catch (Exception e1) {
            // Any failure, such as a missing file, is printed and leaves back null.
            e1.printStackTrace();
        } finally {
            // This close covers exceptions thrown before the explicit close; on success it closes
            // an already closed BufferedInputStream, which does nothing.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        
        return back;
    }
}

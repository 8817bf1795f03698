/*
 * Builds the 16-byte seed that CipherUtil uses as its PBE salt, from three stored pieces plus a
 * fourth block computed from them. getInstance returns a new object on each call, and buildSeed
 * keeps no state between calls.
 */
package jd.wjlogin_sdk.crypto;

import jd.wjlogin_sdk.util.ByteMixer;

/**
 * 该类不允许外界获取种子的任意一部分或者原始材料
 * 种子由3块材料组成
 */
public class KeyMaterial {

    // 第1块材料
    private static final String PART_ONE = "";

    // 第2块材料
    private static final String PART_TWO = "";

    // 第3块材料
    private static final String PART_THREE = "";

    private KeyMaterial() {}

    public static KeyMaterial getInstance() {
        return new KeyMaterial();
    }

    /**
     * 返回密钥种子
     */
    public byte[] buildSeed() throws Exception {
        byte[] determinSalt = new byte[16];

        byte[] a = PART_ONE.getBytes();
        byte[] b = PART_TWO.getBytes();
        // The third piece is decoded through ByteMixer instead of being taken as raw string bytes.
        byte[] c = ByteMixer.decode(PART_THREE,0);

        byte[] d = new byte[a.length];
        for (int i = 0; i < a.length;i++) {
            // Each byte is the integer average of the three pieces, truncated toward zero; for
            // example 10, 20 and 31 give 61 / 3 = 20.
            d[i] = (byte) ((a[i] + b[i] + c[i]) / 3);
        }

        // Layout is the first four bytes of a, b, c and d, in that order, filling bytes 0 to 15;
        // each piece must have at least four bytes, and b and c at least as many as a for the loop
        // above.
        System.arraycopy(a,0,determinSalt,0,4);
        System.arraycopy(b,0,determinSalt,4,4);
        System.arraycopy(c,0,determinSalt,8,4);
        System.arraycopy(d,0,determinSalt,12,4);

        return determinSalt;
    }

}

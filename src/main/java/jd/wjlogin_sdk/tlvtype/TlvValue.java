/*
 * Holds TLVs by type in insertion order; put and getString move strings as UTF-8, toBytes writes
 * the TLVs out and parse reads them back.
 */
package jd.wjlogin_sdk.tlvtype;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The TLVs of a login frame: type (short), length (short), value bytes, one after another. */
public class TlvValue {

    public static final short ACCOUNT = 1;
    public static final short PASSWORD = 2;
    public static final short PIN = 3;
    public static final short A2 = 4;
    public static final short MSG = 5;

    /**
     * Insertion order sets the order toBytes writes; putting a type again replaces its value in
     * place.
     */
    private final Map<Short, byte[]> values = new LinkedHashMap<>();

    public TlvValue put(short type, String value) {
        // A null value is stored as an empty one.
        values.put(type, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public String getString(short type) {
        byte[] v = values.get(type);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Short, byte[]> e : values.entrySet()) {
            byte[] v = e.getValue();
            // Type and length go big-endian in two bytes each: type 3 with value ab gives 00 03 00
            // 02 61 62.
            out.write(e.getKey() >> 8);
            out.write(e.getKey());
            out.write(v.length >> 8);
            out.write(v.length);
            out.write(v, 0, v.length);
        }
        return out.toByteArray();
    }

    /** Reads the TLVs in buf up to its limit. */
    public static TlvValue parse(ByteBuffer buf) {
        TlvValue tlv = new TlvValue();
        // Fewer than four bytes left are ignored.
        while (buf.remaining() >= 4) {
            short type = buf.getShort();
            // The mask reads the length unsigned, so 0x8000 gives 32768 rather than a negative
            // size.
            byte[] v = new byte[buf.getShort() & 0xffff];
            buf.get(v);
            tlv.values.put(type, v);
        }
        return tlv;
    }
}

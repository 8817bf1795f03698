package jd.wjlogin_sdk.parser;

import java.nio.ByteBuffer;

import jd.wjlogin_sdk.tlvtype.TlvValue;

/**
 * Reads a login frame: a 31-byte header (protocol short, service id short, sub id short, login status byte,
 * 20 reserved bytes, TLV length int) and the TLVs.
 */
public class ResponseParser {

    public static final int HEADER_LENGTH = 31;
    public static final short PROTOCOL = 1;

    private final Header header;
    private final TlvValue tlv;

    public ResponseParser(byte[] payload) {
        ByteBuffer buf = ByteBuffer.wrap(payload);
        header = new Header(buf.get(6));
        int length = Math.min(buf.getInt(HEADER_LENGTH - 4), payload.length - HEADER_LENGTH);
        buf.position(HEADER_LENGTH);
        buf.limit(HEADER_LENGTH + Math.max(length, 0));
        tlv = TlvValue.parse(buf);
    }

    public Header getHeader() {
        return header;
    }

    public TlvValue getTlv() {
        return tlv;
    }

    public static class Header {
        private final byte loginStatus;

        Header(byte loginStatus) {
            this.loginStatus = loginStatus;
        }

        public byte getLoginStatus() {
            return loginStatus;
        }
    }
}

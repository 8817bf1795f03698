package jd.wjlogin_sdk.executor;

import java.nio.ByteBuffer;

import jd.wjlogin_sdk.parser.ResponseParser;
import jd.wjlogin_sdk.tlvtype.TlvValue;

/** The login service (and sub-service) a request is for; frames its TLV payload for the wire. */
public class LoginContext {

    final short serviceId;
    final short subId;

    public LoginContext(short serviceId, short subId) {
        this.serviceId = serviceId;
        this.subId = subId;
    }

    /** A request frame: the 31-byte header (see {@link ResponseParser}) and the TLVs. */
    public byte[] pack(TlvValue tlv) {
        byte[] body = tlv.toBytes();
        ByteBuffer frame = ByteBuffer.allocate(ResponseParser.HEADER_LENGTH + body.length);
        frame.putShort(ResponseParser.PROTOCOL).putShort(serviceId).putShort(subId).put((byte) 0);
        frame.position(ResponseParser.HEADER_LENGTH - 4);
        frame.putInt(body.length).put(body);
        return frame.array();
    }
}

package jd.wjlogin_sdk.executor;

import android.util.Pair;

import jd.wjlogin_sdk.tlvtype.TlvValue;

/** One way of sending a login request: runs it and keeps the parsed (login status, TLV) answer. */
public interface Executor2 {

    String getUrl();

    /** Turns the raw reply body into the text the transport carries the response frame in. */
    String parseBody(byte[] body);

    /** Sends the request; answers the HTTP status or a negative error code. */
    int execute();

    String getExecutorName();

    Pair<Byte, TlvValue> getResult();
}

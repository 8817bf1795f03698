package jd.wjlogin_sdk.net;

import android.util.Pair;

import jd.wjlogin_sdk.executor.Executor2;

/** A login request on the wire. */
public interface NetworkRequest {

    String getUrl();

    /** Sends the request; answers the HTTP status and the text the executor's channel read from the body. */
    Pair<Integer, byte[]> send(Executor2 executor) throws NetworkException;
}

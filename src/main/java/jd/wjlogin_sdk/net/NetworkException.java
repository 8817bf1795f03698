package jd.wjlogin_sdk.net;

/** A login request that got no HTTP answer; the cause tells why. */
public class NetworkException extends Exception {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}

package jd.wjlogin_sdk.common;

/** Whether the V2 channel sends a request again when the service answers login status -18 or -17 (-19 always is). */
public class RetryConfig {

    static boolean retryOnMinus18 = false;
    static boolean retryOnMinus17 = false;

    public static boolean retryOnMinus18() {
        return retryOnMinus18;
    }

    public static boolean retryOnMinus17() {
        return retryOnMinus17;
    }
}

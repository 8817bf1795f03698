// Stand-in for the maker's anti-bot SDK (outside code, not served): the captcha result callback its callers implement.
package com.jd.security.jantibot;

public class JAntiBot {

    /** What the captcha page reports. */
    public interface CaptchaValidateCallback {
        void onValidateSuccess(String data);

        void onValidateFail(String data);

        void onClose();

        void onError(String error);
    }
}

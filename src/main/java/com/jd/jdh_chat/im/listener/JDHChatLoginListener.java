package com.jd.jdh_chat.im.listener;

/**
 * The app's hooks for the IM login: success (with the account's aid), failure, kick-out and an
 * expired A2 token.
 */
public interface JDHChatLoginListener {
    void onLoginSuccess(String pin, String aid);

    void onLoginFail(int code, String msg);

    void onKickOut(String msg);

    void onA2Overdue();
}

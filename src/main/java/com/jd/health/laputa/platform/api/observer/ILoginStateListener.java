package com.jd.health.laputa.platform.api.observer;

/**
 * Told when the user logs in or out.
 */
public interface ILoginStateListener {
    void onLogin(String pin);

    void onLogout();
}

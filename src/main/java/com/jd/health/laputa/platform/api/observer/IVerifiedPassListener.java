package com.jd.health.laputa.platform.api.observer;

/**
 * Told when the user passes identity verification.
 */
public interface IVerifiedPassListener {
    void onVerifiedPass();
}

/*
 * Lets Laputa ask whether the user is logged in and read the pin and A2 values, and lets it start
 * the app's login or logout flows.
 */
package com.jd.health.laputa.platform.api.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The app's login state and login flows.
 */
public interface ILoginProvider {
    boolean isLogin();

    String getPin();

    String getA2();

    void jumpLogin(Context context);

    void jumpLoginForResult(Fragment fragment, int requestCode);

    void jumpLogout();
}

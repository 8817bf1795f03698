package com.jd.health.laputa.platform.api.provider;

import android.content.Context;

import com.jd.health.laputa.platform.bean.JumpLinkInfo;

/**
 * Opens what floors link to: web pages, app routes, mini programs.
 */
public interface IJumpProvider {
    void openWeb(Context context, String url);

    void openApp(Context context, String url);

    void openMicroApp(Context context, JumpLinkInfo jumpLinkInfo);
}

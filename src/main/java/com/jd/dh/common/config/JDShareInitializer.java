/*
 * Sets up the social share SDK for the application with a Wx app ID, a default share image from
 * the app icon drawable, and an event sender that reports share events to analytics.
 */
package com.jd.dh.common.config;

import android.app.Application;

import com.jd.dh.common.R;
import com.jd.dh.common.utils.SocialShareMaEventSender;

import jdm.socialshare.SocialShareConfig;
import jdm.socialshare.SocialShareManager;

public class JDShareInitializer {

    public void init(Application application) {
        SocialShareManager.init(application, new SocialShareConfig.Builder()
                .setWxAppId("YOUR_WX_APP_ID")
                .setDefaultShareImage(application, R.drawable.app_icon)
                .setMaEventSender(new SocialShareMaEventSender())
                .create());
    }

}

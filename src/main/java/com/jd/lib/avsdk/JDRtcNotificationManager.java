package com.jd.lib.avsdk;

import com.jd.lib.avsdk.utils.RtcUtils;

/**
 * The host's call pop window (the floating call window): dismissing it closes the open window of
 * the default call manager.
 */
public class JDRtcNotificationManager {
    private static final JDRtcNotificationManager INSTANCE = new JDRtcNotificationManager();

    public static JDRtcNotificationManager getInstance() {
        return INSTANCE;
    }

    public void dismissPopWindow() {
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                JDConferenceManager.getInstance().destroyVideoWindowOnUiThread();
                JDConferenceManager.getInstance().destroyAudioWindow();
            }
        });
    }
}

package com.jd.lib.avsdk.ui;

import android.content.Context;

import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.ui.view.BaseWindow;
import com.jd.lib.avsdk.ui.view.VideoRender;

import org.webrtc.SurfaceViewRenderer;

/**
 * The floating video window of a 1:1 call: a surface that takes the video of one render slot.
 */
public class JDRtcVideoWindow extends BaseWindow {
    private final String instanceId;
    private final SurfaceViewRenderer surface;

    public JDRtcVideoWindow(Context context, String instanceId) {
        super(context);
        this.instanceId = instanceId;
        surface = new SurfaceViewRenderer(mContext);
        VideoRender.init(JDConferenceManager.getInstance(instanceId).getSharedEglBase(), surface);
        setContentView(surface);
    }

    /** Shows the video of render slot key (local or remote) in this window. */
    public void setKey(int key) {
        JDConferenceManager.getInstance(instanceId).setSurface(key, surface, false);
    }
}

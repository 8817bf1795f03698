package com.jd.lib.meeting;

import org.webrtc.SurfaceViewRenderer;

/**
 * What the room client asks of the meeting screen: the tile surfaces and the local video switch.
 */
public interface ActivityInterface {
    SurfaceViewRenderer getSurfaceViewByPin(String pin);

    SurfaceViewRenderer getLocalSurfaceView();

    void handleLocalVideo(boolean bVideoOn, int meetingMode);

    String getServerConfigValue();
}

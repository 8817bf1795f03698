// RTC engine stand-in: the endpoint's video-call interface (share, view and stop video in a conference).
package com.jd.jdrtc;

import android.content.Context;

public class VideoCallInterface {
    final EndpointInterface endpoint;
    VideoMediaInterface media;
    VideoMediaCallBackInterface callback;

    VideoCallInterface(EndpointInterface endpoint) {
        this.endpoint = endpoint;
    }

    public void SetVideoCallMedia(VideoMediaInterface media) {
        this.media = media;
    }

    public void SetVideoMediaCallback(VideoMediaCallBackInterface callback) {
        this.callback = callback;
    }

    public void SetAndroidContext(Context context) {
    }

    public void ConferenceVideoCallStart(ConferenceId id, JdVideoRender localRender) {
        Switchboard.videoStart(endpoint, id, localRender);
    }

    public void ConferenceVideoCallViewMember(ConferenceId id, ConferenceMemberList add, ConferenceMemberList remove) {
        Switchboard.videoView(endpoint, id, add, remove);
    }

    public void ConferenceVideoCallShare(ConferenceId id, boolean share) {
        Switchboard.videoShare(endpoint, id, share);
    }

    public void ConferenceVideoCallStop(ConferenceId id) {
        Switchboard.videoStop(endpoint, id);
    }
}

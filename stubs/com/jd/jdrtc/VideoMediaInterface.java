// RTC engine stand-in: the video media module; keeps the render set on each remote video and the local source.
package com.jd.jdrtc;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class VideoMediaInterface {
    final ConcurrentHashMap<Long, JdVideoRender> renders = new ConcurrentHashMap<>();
    long localSource;
    ConfigurationInterface config;

    public static VideoMediaInterface Create() {
        return new VideoMediaInterface();
    }

    public void SetAndroidContext(Context context) {
    }

    public void Init(ConfigurationInterface config) {
        this.config = config;
    }

    public void SetAndroidVideoSource(long source) {
        localSource = source;
    }

    public void ViewVideoSetRender(long videoId, JdVideoRender render) {
        if (render == null) {
            renders.remove(videoId);
            return;
        }
        renders.put(videoId, render);
        // the first frame of that video reaches the render at once
        render.OnVideoFrame(JdrtcVideoFrame.create(640, 480));
    }
}

// org.webrtc stand-in: a SurfaceView that takes frames (it counts them and keeps the last size; no GL drawing).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private RendererCommon.RendererEvents events;
    private int frames;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only keeps the events; WebRTC's renderer also starts EGL drawing on the shared context.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.events = events;
    }

    public void setScalingType(RendererCommon.ScalingType type) {
    }

    public void setMirror(boolean mirror) {
    }

    public void clearImage() {
        frameWidth = 0;
        frameHeight = 0;
    }

    public void release() {
        events = null;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        if (frame == null) return;
        frames++;
        boolean changed = frame.width != frameWidth || frame.height != frameHeight;
        frameWidth = frame.width;
        frameHeight = frame.height;
        if (events != null) {
            if (frames == 1) events.onFirstFrameRendered();
            // Always reports rotation 0; WebRTC reports the frame's own rotation.
            if (changed) events.onFrameResolutionChanged(frame.width, frame.height, 0);
        }
    }
}

/*
 * Keeps two weak references to one frame target: targetHolder, which setTarget or initAndSet sets,
 * and target, which startRender copies from targetHolder and stopRender clears. OnVideoFrame
 * converts frames to Java I420 frames and draws them only while target is set, so isFree reports
 * whether the render is currently delivering. clearRender releases the surface and resets both
 * references and state. Every method synchronizes on the instance, so frame delivery never
 * interleaves with a start, stop or clear.
 */
package com.jd.lib.meeting;

import com.jd.jdrtc.JdVideoRender;
import com.jd.jdrtc.JdrtcVideoFrame;
import com.jd.jdrtc.VideoCallHelper;
import com.jd.lib.avsdk.ui.view.VideoRender;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

import java.lang.ref.WeakReference;

/**
 * A meeting tile's render: hands the frames of one member's video to that tile's surface while
 * started. state is kept by its users (0 unused, 1 rendering, 2 held by the floating window).
 */
public class RoomRender extends JdVideoRender {
    private static final String TAG = "RoomRender";
    public int state;
    private WeakReference<VideoRenderer.Callbacks> target;
    private WeakReference<VideoRenderer.Callbacks> targetHolder;

    public RoomRender() {
    }

    public RoomRender(SurfaceViewRenderer renderer, EglBase eglBase) {
        // Sets up the surface and stores it only as the pending target; frames are still dropped
        // until startRender is called.
        initAndSet(eglBase, renderer);
    }

    public synchronized void initAndSet(EglBase eglBase, SurfaceViewRenderer renderer) {
        VideoRender.init(eglBase, renderer);
        setTarget(renderer);
    }

    @Override
    public synchronized void OnVideoFrame(JdrtcVideoFrame frame) {
        // A weak reference whose surface has been collected counts as no target, the same as a
        // stopped render.
        VideoRenderer.Callbacks callbacks = target == null ? null : target.get();
        if (callbacks == null) {
            Logging.d(TAG, "Dropping frame because target is null.");
            return;
        }
        VideoRenderer.I420Frame i420 = VideoCallHelper.nativeFrameToJava(JdrtcVideoFrame.getCPtr(frame));
        // A null conversion result skips the frame without drawing.
        if (i420 != null) {
            callbacks.renderFrame(i420);
        }
    }

    public synchronized void setTarget(VideoRenderer.Callbacks target) {
        this.targetHolder = new WeakReference<>(target);
    }

    public synchronized void startRender() {
        target = targetHolder;
    }

    /** Stops handing frames on; clear also blanks the surface. */
    public synchronized void stopRender(boolean clear) {
        // Blanking goes through the holder rather than target, so a render whose target has
        // already been cleared can still wipe its surface.
        if (clear && getTargetHolder() instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) getTargetHolder()).clearImage();
        }
        target = null;
    }

    public synchronized void clearRender() {
        VideoRenderer.Callbacks holder = getTargetHolder();
        if (holder instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) holder).clearImage();
            ((SurfaceViewRenderer) holder).release();
        }
        targetHolder = null;
        target = null;
        state = 0;
    }

    public synchronized boolean isFree() {
        return target == null;
    }

    public synchronized void setMirror(boolean mirror) {
        if (getTargetHolder() instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) getTargetHolder()).setMirror(mirror);
        }
    }

    public synchronized VideoRenderer.Callbacks getTargetHolder() {
        return targetHolder == null ? null : targetHolder.get();
    }

    public synchronized VideoRenderer.Callbacks getTarget() {
        return target == null ? null : target.get();
    }
}

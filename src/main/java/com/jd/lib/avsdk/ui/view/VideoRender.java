/*
 * Forwards video frames from the native RTC engine to a Java renderer view. OnVideoFrame turns
 * each frame into an I420 frame and hands it to target. target is non-null only between
 * startRender and stopRender or clearRender; setTarget just records the view in targetHolder. Both
 * references are weak, so the proxy does not keep a view alive. While rendering, a layout listener
 * on the view clears its image whenever its layout changes.
 */
package com.jd.lib.avsdk.ui.view;

import android.view.View;

import com.jd.jdrtc.JdVideoRender;
import com.jd.jdrtc.JdrtcVideoFrame;
import com.jd.jdrtc.VideoCallHelper;

import java.lang.ref.WeakReference;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

public class VideoRender extends JdVideoRender {
    private static String TAG = "RoomRender";

    private WeakReference<VideoRenderer.Callbacks> target;
    private WeakReference<VideoRenderer.Callbacks> targetHolder;
    private View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
        @Override
        public synchronized void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
            if (targetHolder != null) {
                SurfaceViewRenderer renderer = (SurfaceViewRenderer) targetHolder.get();
                if (null != renderer) {
                    renderer.clearImage();
                }
            }
        }
    };
    /**
     * Prepares a view with the shared EGL context before it can draw. An init failure is only
     * printed, and aspect-fit scaling is applied either way.
     */
    public static void init(EglBase eglBase, SurfaceViewRenderer renderer) {
        try{
            renderer.init(eglBase.getEglBaseContext(), null);
        }catch (Exception e){
            e.printStackTrace();
        }
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    }

    @Override
    public synchronized void OnVideoFrame(JdrtcVideoFrame frame) {
        if (target != null && target.get() != null) {
            try {
                // A failure while converting or drawing is printed, and only that frame is lost.
                VideoRenderer.I420Frame videFrame = VideoCallHelper.nativeFrameToJava(JdrtcVideoFrame.getCPtr(frame));
                target.get().renderFrame(videFrame);
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            Logging.d(TAG, "Dropping frame in proxy because target is null.");
        }
    }

    /**
     * Swaps the view without changing whether rendering is on. If frames were flowing, the
     * listener moves off the old view and rendering restarts on the new one; otherwise frames keep
     * being dropped until startRender.
     */
    public synchronized void setTarget(VideoRenderer.Callbacks target) {
        boolean started = this.target != null;
        if (started) {
            stopRender();
        }
        this.targetHolder = new WeakReference<>(target);
        if (started) {
            startRender();
        }
    }

    public synchronized void stopRender() {
        if (targetHolder != null) {
            // The view is cast to SurfaceViewRenderer here and in the other methods, so a target
            // of any other Callbacks type throws ClassCastException.
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) targetHolder.get();
            if (null != renderer) {
                renderer.clearImage();
                renderer.removeOnLayoutChangeListener(listener);
            }
        }
        target = null;
    }

    public synchronized void startRender() {
        // Rendering resumes on whatever setTarget stored; after clearRender this is null, so
        // frames are still dropped.
        target = targetHolder;
        if (targetHolder != null) {
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) targetHolder.get();
            if(null != renderer) {
                renderer.addOnLayoutChangeListener(listener);
            }
        }
    }

    /**
     * True whenever frames are not being forwarded, including before the first startRender.
     */
    public synchronized boolean isFree() {
        return target == null;
    }

    public synchronized void clearRender() {
        if (targetHolder != null) {
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) targetHolder.get();
            if (null != renderer) {
                renderer.clearImage();
                renderer.removeOnLayoutChangeListener(listener);
                // Frees the view's GL resources, so the view needs init again before reuse.
                renderer.release();
            }
        }
        targetHolder = null;
        target = null;
    }

    public VideoRenderer.Callbacks getTargetHolder() {
        if (this.targetHolder != null) {
            VideoRenderer.Callbacks callback = this.targetHolder.get();
            if (null != callback) {
                return callback;
            }
        }
        return null;
    }

    public synchronized void setMirror(boolean mirror) {
        if (targetHolder != null) {
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) targetHolder.get();
            if (null != renderer) {
                renderer.setMirror(mirror);
            }
        }
    }
}

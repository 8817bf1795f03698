package com.weltetia.common.unification.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Locale;

/**
 * Helpers of the video players: time labels, network kind, audio focus, control-bar animations.
 */
public class VideoPlayUtil {

    private static final SparseArray<Animation> sAnimations = new SparseArray<>();
    private static final AudioManager.OnAudioFocusChangeListener sFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String generateTime(int time) {
        int totalSeconds = Math.max(time, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static boolean isMobileNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * mute: takes the audio focus so that other players pause; else gives it back.
     */
    public static void muteAudioFocus(Context context, boolean mute) {
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (mute) {
            am.requestAudioFocus(sFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            am.abandonAudioFocus(sFocusListener);
        }
    }

    public static Animation getAnimation(Context context, int animRes, Animation.AnimationListener listener) {
        Animation animation = sAnimations.get(animRes);
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context.getApplicationContext(), animRes);
            sAnimations.put(animRes, animation);
        }
        animation.setAnimationListener(listener);
        return animation;
    }

    public static void clearAnimationCache() {
        sAnimations.clear();
    }
}

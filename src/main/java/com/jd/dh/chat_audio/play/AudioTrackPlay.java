package com.jd.dh.chat_audio.play;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays one voice file with Android's MediaPlayer. Only one file plays at a time: starting a new
 * one, or {@link #stopAudioPlay()}, stops the one before.
 */
public class AudioTrackPlay {

    public interface OnAudioTrackPlayListener {
        void onStart();

        void onStop();

        void onError(int errno);
    }

    private static AudioTrackPlay current;

    private final String path;
    private MediaPlayer player;
    private OnAudioTrackPlayListener listener;

    public AudioTrackPlay(String path) {
        this.path = path;
    }

    public void setOnAudioTrackPlayListener(OnAudioTrackPlayListener listener) {
        this.listener = listener;
    }

    /**
     * @param speaker true plays through the loudspeaker (media stream), false through the earpiece
     *                (voice call stream)
     */
    public void startPlay(boolean speaker) {
        stopAudioPlay();
        synchronized (AudioTrackPlay.class) {
            current = this;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(speaker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop(true);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                if (listener != null) {
                    listener.onError(what);
                }
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
            if (listener != null) {
                listener.onStart();
            }
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onError(-1);
            }
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    private void stop(boolean notify) {
        release();
        if (notify && listener != null) {
            listener.onStop();
        }
    }

    private void release() {
        MediaPlayer p = player;
        player = null;
        synchronized (AudioTrackPlay.class) {
            if (current == this) {
                current = null;
            }
        }
        if (p != null) {
            try {
                p.stop();
            } catch (IllegalStateException ignored) {
            }
            p.release();
        }
    }

    /**
     * Stops the file that is playing, if any, without telling its listener.
     */
    public static void stopAudioPlay() {
        AudioTrackPlay playing;
        synchronized (AudioTrackPlay.class) {
            playing = current;
        }
        if (playing != null) {
            playing.stop(false);
        }
    }

    /**
     * Frees the player before the microphone is taken for recording.
     */
    public static void releaseAudioTrackController() {
        stopAudioPlay();
    }
}

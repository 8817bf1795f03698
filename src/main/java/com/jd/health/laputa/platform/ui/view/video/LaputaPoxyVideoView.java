/*
 * Wraps one Android MediaPlayer drawn on a SurfaceView. initVideoViewPoxy adds the surface,
 * setVideoPathPoxy stores the path, and initRendersPoxy or startPoxy opens a player and prepares
 * it asynchronously. Until the player is prepared, seeks, volume and play requests are only stored
 * in fields, and the prepared callback applies them; the query methods return defaults instead of
 * asking the player. The surface callbacks attach or detach the display whenever the surface comes
 * or goes, whether or not a player exists yet. Each state change reaches the one
 * OnPoxyPlayerStateListener.
 */
package com.jd.health.laputa.platform.ui.view.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The player under LaputaVideoView: a surface and Android's MediaPlayer, reporting its states to
 * one OnPoxyPlayerStateListener.
 */
public class LaputaPoxyVideoView extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnPoxyPlayerStateListener {
        void onPrepared(long until);

        void onCompletion();

        boolean onError(int frameworkErr, int implErr);

        boolean onInfo(int mediaInfo, int percent);
    }

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private OnPoxyPlayerStateListener mListener;
    private String mPath;
    private boolean mPrepared;
    /**
     * Together with mTargetPlaying and mPauseAsked, decides in the prepared callback whether
     * playback starts by itself.
     */
    private boolean mStartOnPrepared = true;
    private boolean mTargetPlaying;
    private boolean mPauseAsked;
    /**
     * A position in ms to seek to once the player is prepared; 0 means none.
     */
    private int mSeekWhenPrepared;
    private int mBufferPercentage;
    private float mVolume = 1f;
    private int mAspectRatio;
    /**
     * The elapsedRealtime when prepareAsync was called, used to report how long preparing took.
     */
    private long mOpenTime;

    public LaputaPoxyVideoView(Context context) {
        super(context);
    }

    public LaputaPoxyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaputaPoxyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initVideoViewPoxy(boolean isLive) {
        // Must run before playback: the player gets a display only from this surface's callbacks,
        // and onMeasure sizes nothing without it.
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPoxyPlayerStateListener(OnPoxyPlayerStateListener listener) {
        mListener = listener;
    }

    public void setVideoPathPoxy(String path) {
        mPath = path;
        // A new path clears an earlier pause, so its player may start by itself when prepared.
        mPauseAsked = false;
    }

    /**
     * Opens the player on the current path; the old one is released first.
     */
    public void initRendersPoxy() {
        // The old player is released before the path is checked, so an empty path leaves no
        // player.
        releasePlayer();
        if (mPath == null || mPath.isEmpty()) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        mPrepared = false;
        mBufferPercentage = 0;
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A player replaced or released since it began preparing is no longer
                // mMediaPlayer, so its late callback does nothing.
                if (mp != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                // The video size becomes readable only now, so onMeasure runs again to fit the
                // surface.
                requestLayout();
                mp.setVolume(mVolume, mVolume);
                if (mSeekWhenPrepared > 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mListener != null) {
                    mListener.onPrepared(SystemClock.elapsedRealtime() - mOpenTime);
                }
                // By default playback starts here. After pausePoxy with no later startPoxy it
                // waits. With startOnPreparedPoxy(false) it starts only if startPoxy was called.
                if ((mStartOnPrepared && !mPauseAsked) || mTargetPlaying) {
                    mp.start();
                    mTargetPlaying = true;
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mTargetPlaying = false;
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mTargetPlaying = false;
                mPrepared = false;
                // With no listener the error counts as handled, and by MediaPlayer's rules a
                // handled error does not lead to onCompletion.
                return mListener == null || mListener.onError(what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mListener != null && mListener.onInfo(what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        try {
            player.setDataSource(mPath);
            if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }
            mOpenTime = SystemClock.elapsedRealtime();
            player.prepareAsync();
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /**
     * Playing starts at once when prepared, unless paused since the path was set; else as soon as
     * the player is.
     */
    public void startOnPreparedPoxy(boolean start) {
        mStartOnPrepared = start;
    }

    public void startPoxy() {
        mTargetPlaying = true;
        // With no player, opening one is enough, because mTargetPlaying makes the prepared
        // callback start it; an unprepared player is likewise started then.
        if (mMediaPlayer == null) {
            initRendersPoxy();
        } else if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pausePoxy() {
        mTargetPlaying = false;
        // Stops a pending prepare from starting playback on its own.
        mPauseAsked = true;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlayingPoxy() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekToPositionPoxy(int position) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(position);
        } else {
            mSeekWhenPrepared = position;
        }
    }

    public int getDurationPoxy() {
        // Player state is read only once the player is prepared; before that, -1 stands for an
        // unknown duration.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPositionPoxy() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentagePoxy() {
        // The last buffering percent; it is reset to 0 when a player opens.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    public int getVideoWidthPoxy() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeightPoxy() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getVideoHeight() : 0;
    }

    public void setVolumePoxy(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 0: the whole video inside the view; 1: the view filled.
     */
    public void setAspectRatioPoxy(int aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int vw = getVideoWidthPoxy();
        int vh = getVideoHeightPoxy();
        // Mode 1, an unknown video size or a missing surface keep the size from super.onMeasure,
        // so the surface fills the view.
        if (mSurfaceView == null || mAspectRatio != 0 || vw <= 0 || vh <= 0) {
            return;
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Cross-multiplied in long to compare aspect ratios without overflow. View 1080x1920 with
        // a 1920x1080 video: 1920*1920 > 1080*1080, so h = 1080*1080/1920 = 607 and the surface
        // measures 1080x607, centered by its gravity.
        if ((long) vw * h > (long) w * vh) {
            h = (int) ((long) w * vh / vw);
        } else {
            w = (int) ((long) h * vw / vh);
        }
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    public void setActivityFullScreenPoxy() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setActivityNotFullScreenPoxy() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Stops the stream and frees the player; the path stays for initRendersPoxy.
     */
    public void suspendPoxy() {
        if (mMediaPlayer != null && mPrepared) {
            // The position is kept so the next prepared player seeks back to it; mTargetPlaying is
            // kept too, so playback resumes if it was wanted.
            mSeekWhenPrepared = mMediaPlayer.getCurrentPosition();
        }
        releasePlayer();
    }

    public void releasePoxy() {
        mTargetPlaying = false;
        releasePlayer();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            // The field is cleared first, so callbacks from this player fail the mMediaPlayer
            // check in onPrepared.
            mMediaPlayer = null;
            mPrepared = false;
            player.reset();
            player.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            // Only the display is dropped; the player keeps its state and gets the next surface in
            // surfaceCreated.
            mMediaPlayer.setDisplay(null);
        }
    }
}

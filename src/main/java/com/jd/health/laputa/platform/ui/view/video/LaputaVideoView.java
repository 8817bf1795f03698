/*
 * A FrameLayout video player that wraps a LaputaPoxyVideoView, inflating its own top and bottom
 * control bars, cover images, loading spinner and one shared error/tip panel, and turning the
 * proxy's onPrepared, onInfo, onCompletion and onError callbacks into status and UI changes.
 * Playback state lives in mStatus, while currentTipState records which tip panel is up; while a
 * tip is showing, play requests become pauses. A Handler that holds the view weakly drives the
 * timing: MSG_SHOW_PROGRESS calls syncProgress every 100 ms while playing (seek bar, time labels,
 * buffer, point callbacks, stall detection), MSG_TIME_OUT raises the load error 15 s after the
 * spinner appears, and MSG_HIDE hides the control bars. The host is expected to forward onPause,
 * onResume and onDestroy and to report network changes through wifiChangeTo4G and
 * mobileNetChangeToWifi. After the main video completes, an optional tail video is played through
 * the same setPlaySource path.
 */
package com.jd.health.laputa.platform.ui.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.log.LaputaLogger;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.LaputaProgressBar;
import com.jd.health.laputa.platform.ui.view.video.inter.AbsVideoViewBtClickListener;
import com.jd.health.laputa.platform.ui.view.video.inter.IVideoImageLoader;
import com.jd.health.laputa.platform.ui.view.video.inter.IVideoPlayerControlListener;
import com.jd.health.laputa.platform.ui.view.video.inter.IVideoPlayerCtrlViewListener;
import com.jd.health.laputa.platform.ui.view.video.inter.IVideoProgressChangeListener;
import com.jd.health.laputa.platform.ui.view.video.inter.IVideoViewOnTouchListener;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaInflaterUtils;
import com.jd.health.laputa.platform.utils.LaputaNetworkUtils;
import com.weltetia.common.unification.video.player.VideoPlayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能描述:视频播放控件
 */
public class LaputaVideoView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, LaputaPoxyVideoView.OnPoxyPlayerStateListener {

    private static final String TAG = "LaputaVideoView";
    /**
     * 最长显示时长：5秒
     */
    private static final int SHOW_TIME_MAX = 5000;
    /**
     * 最大进度
     */
    private static final int MAX_PROGRESS = 1000;
    /**
     * 显示进度：1 hide：3，状态变化：4
     */
    private static final int MSG_SHOW_PROGRESS = 1, MSG_HIDE = 3, MSG_HANDLER_SPEED = 4;
    /**
     * Delay before the control bars auto-hide after prepare or after a drag ends; equal to
     * SHOW_TIME_MAX, 5 s.
     */
    private static final long HIDE_TIME = SHOW_TIME_MAX;

    /**
     * Playback states held in mStatus and returned by getVideoState; STATE_IDLE is the initial
     * value and isPlaying is true only for STATE_PLAYING.
     */
    public static final int STATE_ERROR = 331;
    public static final int STATE_IDLE = 330;
    public static final int STATE_PREPARING = 332;
    public static final int STATE_PREPARED = 333;
    public static final int STATE_PLAYING = 334;
    public static final int STATE_PAUSED = 335;
    public static final int STATE_COMPLETED = 336;
    /**
     * These three share the values 400, 401 and 402 that the show...Layout methods write into
     * currentTipState; mobileNetChangeToWifi compares currentTipState against STATE_NO_WIFI_TIP.
     */
    public static final int STATE_NET_ERROR = 400;
    public static final int STATE_LOAD_ERROR = 401;
    public static final int STATE_NO_WIFI_TIP = 402;
    /**
     * 正常
     */
    public static final int SCREEN_NORMAL = 0;
    /**
     * SCREEN_* values are the type argument of toggleFullScreen: SCREEN_NORMAL and SCREEN_ITEM
     * request portrait (ITEM as reverse portrait), SCREEN_SMALL and SCREEN_BIG request landscape
     * (BIG as reverse landscape); SCREEN_NO_UI matches neither branch there, so it only refreshes
     * the fullscreen button.
     */
    public static final int SCREEN_SMALL = 1;
    public static final int SCREEN_BIG = 2;
    public static final int SCREEN_ITEM = 3;
    public static final int SCREEN_NO_UI = 4;
    /**
     * 超时时长
     */
    private static final int TIME_OUT = 15000;
    /**
     * Created in each constructor before init, because the listeners init registers post messages
     * to it; it is a MyHandler that references this view weakly.
     */
    protected final Handler mHandler;
    /**
     * Loads the cover, big start button and over-cover images; when it is null, the image setters
     * only change visibility.
     */
    IVideoImageLoader iVideoImageLoader;
    private IVideoPlayerControlListener iViewPlayerControl;
    private IVideoPlayerCtrlViewListener ctrlViewListener;
    private IVideoProgressChangeListener progressChangeListener;
    private GestureDetector gestureDetector;
    /**
     * 视频地址
     */
    private String mVideoPath;
    /**
     * When true, setPlaySource shows the spinner and may raise the non-wifi tip; startPlay(String,
     * int) also checks it to choose between loading with or without playback.
     */
    private boolean mIsAutoPlay = true;
    private boolean isNeedJudgeNetOnStart = true;
    /**
     * 是否已经显示过非wifi提示
     */
    private boolean isAlreadyShowNoWifi = false;
    /**
     * Millisecond positions of the seek-bar points, set only through setPointPositions;
     * setSelectPoint's interval checks treat them as ascending.
     */
    private List<Integer> points;
    private int mStatus = STATE_IDLE;
    /**
     * 是否已设置视频源，显示非wifi提示而未设置时为false
     */
    private boolean isSetSource = true;

    private int screenState = SCREEN_NORMAL;
    private int beforeScreenState = SCREEN_NORMAL;

    public boolean mIsCanTouch = true;

    /**
     * Last position read by getCurrentPosition; -1 for live streams and reset to 0 on completion.
     */
    private int currentPosition;

    /**
     * Filled by getScreenHeight, which re-measures on each call, and getScreenWidth, which
     * measures only while the cached value is 0.
     */
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;

    /**
     * -1无提示，400无网络提示，401加载错误提示，402非wifi提示
     */
    private int currentTipState = -1;
    /**
     * Guards showLoading and hideLoading so the spinner and its 15 s MSG_TIME_OUT are scheduled
     * once per loading episode and removed together.
     */
    private boolean isLoading = false;
    /**
     * 当前播放的位置
     */
    private int thisProgress = 0;
    /**
     * Position seen by the previous progressState tick; when it equals thisProgress while the
     * player reports playing, the video is treated as stalled.
     */
    private int oldProgress = 0;
    /**
     * Buffer level on the seek bar's 0..1000 scale: the player's percentage times 10, with
     * anything above 90 counted as 100.
     */
    private int buffProgress = 0;
    /**
     * 所在页面退出前的播放状态
     */
    private int bgState = -1;
    private boolean isHideCenterPlayer = true;
    private LaputaPoxyVideoView mLaputaPoxyVideoView;
    private SeekBar mSbVideoSeekBar;
    private ImageView mIvVideoVoice;
    private ImageView mIvVideoFullscreen;
    private ImageView mIvVideoPlay;
    private TextView mTvVideoCurrentTime;
    private TextView mTvVideoEndTime;
    private ConstraintLayout mClTop;
    /**
     * 顶部左侧返回按钮
     */
    private ImageView mIvVideoBack;
    private ImageView mIvVideoClose;
    private ImageView mIvStatusBar;
    /**
     * Set once by onDestroy; makes onDestroy run only once and stops onPrepared and
     * showLoadErrorLayout from touching the UI afterwards.
     */
    private boolean isDestory = false;
    /**
     * 记录当前选中的转折点
     */
    private int currentPoint = -1;

    private LaputaCommonImageView mCivVideoCover;
    private LaputaCommonImageView mCivOverCoverImg;
    private LaputaCommonImageView mCivStartPlayBig;
    private LaputaProgressBar mJpbProgress;
    private ConstraintLayout mClError;
    private TextView mTvErrorTitle;
    private ImageView mIvErrorIcon;
    private ConstraintLayout mClBottom;
    private ConstraintLayout mClVideoContent;
    /**
     * 视频总时长
     */
    private int mVideoDuration;
    /**
     * 暂停时是否恢复其他音频播放
     */
    private boolean isResumeBgMusicOnPause = true;
    /**
     * 是否已开始播放，设置视频源但不播放时为false
     */
    private boolean isAlreadyStartPlay = true;

    /**
     * Count consecutive pauseOtherVoice and resumeOtherVoice calls; each call resets the other
     * counter, and syncProgress stops repeating a call once its counter reaches 8.
     */
    private int pauseCount = 0;
    private int resumeCount = 0;
    /**
     * Tracks whether this view added FLAG_KEEP_SCREEN_ON, so setScreenOn and setScreenOff change
     * the window flag only on a real transition.
     */
    private boolean isScreenOn = false;
    private boolean isNeedKeepScreenOn = true;
    /**
     * Written by updateFullScreenButton; passed to the back and close listeners, and in onClick
     * decides whether back leaves fullscreen or pauses and rewinds.
     */
    public boolean isInFullScreenMode = false;
    private boolean isShowBottomProgressBar;
    /**
     * 拖动进度条的目标位置
     */
    private int mDragPosition;

    /**
     * When set, receives each touch on the player surface, and its return value replaces the
     * built-in tap and double-tap handling.
     */
    private IVideoViewOnTouchListener videoViewOnTouchListener;
    /**
     * 视频尾版相关
     */
    private boolean isPlayingTail;
    /**
     * Tail video played after the main video completes; null or empty means onCompletion just
     * rewinds.
     */
    private String tailSource;
    private String tailCoverUrl;
    private String startPlayBigUrl;

    private OnBackClickListener mOnBackClickListener;
    private OnCloseClickListener mOnCloseClickListener;
    private OnCoverImgClickListener mOnCoverImgClickListener;
    private OnPlayCompletionListener mOnPlayCompletionListener;
    /**
     * All three constructors create the handler before init, since the click, seek-bar and player
     * callbacks registered there post messages to it.
     */
    public LaputaVideoView(@NonNull Context context) {
        super(context);
        this.mHandler = new MyHandler(this);
        init(context);
    }

    public LaputaVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mHandler = new MyHandler(this);
        init(context);
    }

    public LaputaVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mHandler = new MyHandler(this);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout, looks up the child views, routes control clicks
     * and seek-bar events to this class and touches on the player surface to onTouch, then
     * subscribes to the player proxy. The show and hide runnables are created here so that any
     * later toggleFullScreen call has instances to post.
     */
    private void init(Context context) {
        LaputaInflaterUtils.inflate(context, R.layout.laputa_video_view, this);

        showRunnable = new ShowRunnable();
        hideRunnable = new HideRunnable();

        mClVideoContent = findViewById(R.id.cl_video_content);
        mClBottom = findViewById(R.id.cl_bottom);
        mClTop = findViewById(R.id.cl_top);
        mIvVideoClose = findViewById(R.id.iv_video_close);
        mIvStatusBar = findViewById(R.id.iv_status_bar);
        mLaputaPoxyVideoView = findViewById(R.id.video_view);
        mIvVideoVoice = findViewById(R.id.iv_video_voice);
        mIvVideoFullscreen = findViewById(R.id.iv_video_fullscreen);
        mIvVideoPlay = findViewById(R.id.iv_video_play);
        mTvVideoCurrentTime = findViewById(R.id.tv_video_current_time);
        mTvVideoEndTime = findViewById(R.id.tv_video_end_time);
        mSbVideoSeekBar = findViewById(R.id.sb_video_seekBar);
        mIvVideoBack = findViewById(R.id.iv_video_back);

        mCivVideoCover = findViewById(R.id.civ_video_cover);
        mCivStartPlayBig = findViewById(R.id.civ_start_play_big);
        mJpbProgress = findViewById(R.id.jpb_progress);
        mClError = findViewById(R.id.cl_error);
        mTvErrorTitle = findViewById(R.id.tv_error_title);
        mIvErrorIcon = findViewById(R.id.iv_error_icon);
        mCivOverCoverImg = findViewById(R.id.civ_over_cover_img);

        mLaputaPoxyVideoView.setOnTouchListener(this);

        mIvVideoVoice.setOnClickListener(this);
        mIvVideoFullscreen.setOnClickListener(this);
        mIvVideoPlay.setOnClickListener(this);
        mCivVideoCover.setOnClickListener(this);
        mCivStartPlayBig.setOnClickListener(this);

        //控制进度条最大值为1000，其中0为起点
        mSbVideoSeekBar.setMax(MAX_PROGRESS);
        mSbVideoSeekBar.setOnSeekBarChangeListener(this);
        mIvVideoBack.setOnClickListener(this);
        mIvErrorIcon.setOnClickListener(this);
        mIvVideoClose.setOnClickListener(this);
        initVideoView();
    }

    /**
     * Initialises the proxy and subscribes this view to its onPrepared, onInfo, onCompletion and
     * onError callbacks.
     */
    private void initVideoView() {
        mLaputaPoxyVideoView.initVideoViewPoxy(false);
        mLaputaPoxyVideoView.setOnPoxyPlayerStateListener(this);
    }

    @Override
    public void onClick(View v) {
        // Flips the mute flag; changeVoiceState then applies the volume, the audio focus and the
        // icon.
        if (v.getId() == R.id.iv_video_voice) {
            isVoiceOff = !isVoiceOff;
            changeVoiceState();
        } else if (v.getId() == R.id.iv_video_fullscreen) {
            // A button listener returning true from clickFullScreen consumes the click, and the
            // orientation stays as it is.
            if (videoViewBtClickListener != null && videoViewBtClickListener.clickFullScreen(isLandScape)) {
                return;
            }
            toggleFullScreen(-1);
        } else if (v.getId() == R.id.iv_video_play) {
            // Decides by the player's own playing flag rather than by mStatus.
            if (mLaputaPoxyVideoView.isPlayingPoxy()) {
                pausePlay();
                if (videoViewBtClickListener != null) {
                    videoViewBtClickListener.pauseOrPlayClick(false);
                }
            } else {
                //切换状态
                if (LaputaNetworkUtils.isMobileConnected() && !isAlreadyShowNoWifi) {
                    // On mobile data, the first play request shows the non-wifi tip instead of
                    // starting; showNetChangelayout sets isAlreadyShowNoWifi, so later clicks go
                    // straight to startPlay.
                    showNetChangelayout();
                } else {
                    startPlay();
                    if (videoViewBtClickListener != null) {
                        videoViewBtClickListener.pauseOrPlayClick(true);
                    }
                }
            }

        } else if (v.getId() == R.id.iv_video_back) {
            // A back listener takes over completely; without one, back leaves fullscreen, or in
            // normal mode pauses, clears any tip and rewinds to 0.
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onBackClick(isInFullScreenMode);
                return;
            }
            if (isInFullScreenMode) {
                toggleFullScreen(-1);
            } else {
                resetState();
                seekToPosition(0);
            }

        } else if (v.getId() == R.id.iv_error_icon) {
            // The error icon recovers according to how far setup got: resend the source that the
            // non-wifi check held back, start a source loaded without autoplay, or reload at
            // playPostion through reTry.
            if (!isSetSource) {
                //网络错误时未设置视频源，点击刷新继续设置视频源
                hideErrorLayout();
                setPlaySource(mVideoPath, playPostion);
            } else if (!isAlreadyStartPlay) {
                //尚未开始播放
                hideErrorLayout();
                startPlay();
            } else {
                reTry();
            }
        } else if (v.getId() == R.id.iv_video_close) {
            if (mOnCloseClickListener != null) {
                mOnCloseClickListener.onCloseClick(isInFullScreenMode);
            }
        } else if (v.getId() == R.id.civ_video_cover) {
            if (mOnCoverImgClickListener != null) {
                mOnCoverImgClickListener.onCoverImgClick(mCivVideoCover);
            } else {
                // Without a cover listener, the cover acts as a play button, but only once a video
                // path has been set.
                if (TextUtils.isEmpty(mVideoPath)) {
                    return;
                }
                mCivVideoCover.setVisibility(GONE);
                mCivOverCoverImg.setVisibility(GONE);
                mCivStartPlayBig.setVisibility(GONE);
                startPlay();
            }
        } else if (v.getId() == R.id.civ_start_play_big) {
            // Hides all three overlays before starting so the first frame is not covered; an empty
            // path makes the click do nothing.
            if (TextUtils.isEmpty(mVideoPath)) {
                return;
            }
            mCivVideoCover.setVisibility(GONE);
            mCivOverCoverImg.setVisibility(GONE);
            mCivStartPlayBig.setVisibility(GONE);
            startPlay();
            if (videoViewBtClickListener != null) {
                videoViewBtClickListener.pauseOrPlayClick(true);
            }
        }
    }

    /**
     * 获取视频总时长
     *
     * @return 视频总时长
     */
    public int getDuration() {
        // The player is asked only while the cached value is not positive, so a 0 from an
        // unprepared player is retried on the next call. normalVideoDuration keeps the main
        // video's length and is not overwritten while the tail plays.
        if (mVideoDuration <= 0) {
            mVideoDuration = mLaputaPoxyVideoView.getDurationPoxy();
            if (!isPlayingTail) {
                normalVideoDuration = mVideoDuration;
            }
        }
        return mVideoDuration;
    }


    /**
     * 暂停播放
     */
    public LaputaVideoView pausePlay() {

        // The speed tick, spinner and keep-screen-on are cleared before the already-paused check,
        // so a repeated pause still clears them; the rest runs once per transition, and
        // getCurrentPosition records the position before the player pauses.
        LaputaLogger.d(TAG, "pausePlay");
        mHandler.removeMessages(MSG_HANDLER_SPEED);
        hideLoading();
        setScreenOff();
        if (mStatus == STATE_PAUSED) {
            return this;
        }
        mStatus = STATE_PAUSED;
        getCurrentPosition();
        mLaputaPoxyVideoView.pausePoxy();
        //恢复之前静音的音乐
        if (isResumeBgMusicOnPause) {
            // When a tip panel caused the pause, its show...Layout method has already set
            // currentTipState, so other audio stays muted.
            if (currentTipState == -1) {
                resumeOtherVoice();
            }
        }
        updatePausePlay();
        return this;
    }

    /**
     * 将屏幕设置为常亮
     */
    private void setScreenOn() {
        // Needs an Activity context to reach the window; with any other context, or when
        // isNeedKeepScreenOn is false, nothing happens.
        if (isNeedKeepScreenOn && !isScreenOn && getContext() instanceof Activity) {
            LaputaLogger.d(TAG, "setScreenOn");
            isScreenOn = true;
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 关闭屏幕常亮
     */
    private void setScreenOff() {
        if (isNeedKeepScreenOn && isScreenOn && getContext() instanceof Activity) {
            LaputaLogger.d(TAG, "setScreenOff");
            isScreenOn = false;
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // Also cancels the pending MSG_TIME_OUT, so a spinner that goes away in time does not
        // later raise the load error panel.
        if (isLoading) {
            mJpbProgress.setVisibility(GONE);
            mHandler.removeMessages(MSG_TIME_OUT);
        }
        isLoading = false;
    }

    /**
     * Suspends the player and stops the progress and speed ticks; mStatus is left unchanged, and
     * MSG_HIDE and MSG_TIME_OUT stay scheduled.
     */
    public LaputaVideoView stopPlay() {
        mLaputaPoxyVideoView.suspendPoxy();
        setScreenOff();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mHandler.removeMessages(MSG_HANDLER_SPEED);
        }
        return this;
    }


    /**
     * Runs on each MSG_SHOW_PROGRESS tick and once after a drag. It forces a pause while a tip is
     * up, keeps audio focus in line with the mute state, maps the position onto the 0..1000 bar
     * (30000 ms of 120000 ms gives 250), notifies the progress and point listeners, records
     * thisProgress and playPostion, then updates the buffer bar and time labels and lets
     * progressState check for a stall. It returns the raw position in ms.
     */
    private long syncProgress() {
        if (currentTipState != -1) {
            pausePlay();
        }
        // The counters keep this 100 ms tick from requesting or releasing audio focus every time:
        // after 8 calls in one direction, nothing more is sent until the other direction runs.
        if (!isVoiceOff && mStatus == STATE_PLAYING && pauseCount < 8) {
            pauseOtherVoice();
        } else if (isVoiceOff && mStatus == STATE_PLAYING && resumeCount < 8) {
            resumeOtherVoice();
        }
        int position = mLaputaPoxyVideoView.getCurrentPositionPoxy();
        int duration = getDuration();

        LaputaLogger.d(TAG, "syncProgress position:" + position);
        LaputaLogger.d(TAG, "syncProgress duration:" + duration);

        if (mSbVideoSeekBar != null) {
            if (duration > 0) {
                // Float arithmetic keeps position * 1000 from overflowing int on long videos; the
                // cast truncates, so 29999 ms of 120000 ms gives 249.
                int progress = (int) (position * (float) MAX_PROGRESS / duration);
                mSbVideoSeekBar.setProgress(progress);
                setSelectPoint(position, true);
                if (progress == 0) {
                    mSbVideoSeekBar.invalidate();
                }
                LaputaLogger.d(TAG, "syncProgress setProgress:" + progress);

                if (progressChangeListener != null) {
                    progressChangeListener.onProgressChange(progress, MAX_PROGRESS);
                }

                if (isShowBottomProgressBar) {
                    setSelectPoint(position, true);
                }
                // thisProgress feeds progressState's stall check, which compares it with the
                // previous tick's value.
                thisProgress = position;
                //播放完成后不再更新播放位置
                if (position != 0 && mStatus != STATE_COMPLETED) {
                    playPostion = position;
                }

                LaputaLogger.d(TAG, "syncProgress thisProgress:" + thisProgress);
            }
            //buff进度，超过90%按100%计
            int percent = mLaputaPoxyVideoView.getBufferPercentagePoxy();
            if (percent > 90) {
                percent = 100;
            }
            // Scales the percentage to the bar's 0..1000 range: 95 is first raised to 100 and
            // becomes 1000, while 40 becomes 400.
            buffProgress = percent * 10;
            mSbVideoSeekBar.setSecondaryProgress(buffProgress);
            LaputaLogger.d(TAG, "percent:" + percent);
        }
        progressState();
        mTvVideoCurrentTime.setText(VideoPlayUtil.generateTime(position));
        mTvVideoEndTime.setText(VideoPlayUtil.generateTime(duration));
        return position;
    }


    /**
     * Only user drags are handled. The progress is converted to ms, a target within 1 s of the end
     * snaps to the end and is then pulled back 500 ms. Example: duration 120000 and progress 999
     * give 119880, which snaps to 120000, so the seek target is 119500 and the bar is redrawn at
     * 995, while the time label shows 120000. The actual seek waits for onStopTrackingTouch, which
     * reads mDragPosition.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int duration = getDuration();
            int newPosition = (int) (progress * (float) duration / MAX_PROGRESS);
            if (duration - newPosition < 1000) {
                newPosition = duration;
            }
            //拖到结尾时回退500毫秒
            int seekPosition;
            if (newPosition >= duration) {
                seekPosition = duration - 500;
            } else {
                seekPosition = newPosition;
            }
            LaputaLogger.d(TAG, "OnSeekBarChangeListener position:" + seekPosition);
            int pos = (int) (seekPosition * (float) MAX_PROGRESS / duration);
            mSbVideoSeekBar.setProgress(pos);
            if (progressChangeListener != null) {
                progressChangeListener.onProgressChange(pos, MAX_PROGRESS);
            }
            mDragPosition = seekPosition;
            if (mTvVideoCurrentTime != null) {
                String tempTime = VideoPlayUtil.generateTime(newPosition);
                mTvVideoCurrentTime.setText(tempTime);
            }
        }

    }

    /**
     * Stops the progress loop, auto-hide and speed tick while the thumb moves, so syncProgress
     * cannot overwrite the progress being dragged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
        mHandler.removeMessages(MSG_HIDE);
        mHandler.removeMessages(MSG_HANDLER_SPEED);
    }

    /**
     * Seeks to mDragPosition, resolves the point in interval mode, resyncs once, restarts both
     * ticks and re-arms the 5 s auto-hide; the restarted progress loop only keeps repeating while
     * mStatus is STATE_PLAYING.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LaputaLogger.d(TAG, "dragPosition:" + mDragPosition);
        mLaputaPoxyVideoView.seekToPositionPoxy(mDragPosition);
        setSelectPoint(mDragPosition, false);

        syncProgress();
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        mHandler.sendEmptyMessage(MSG_HANDLER_SPEED);
        mHandler.removeMessages(MSG_HIDE);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE), HIDE_TIME);
    }

    /**
     * Ignored after onDestroy. When the source was set with isFromComment and the bar already
     * shows progress, that progress is converted back to ms and sought: 250 of 1000 on a 120000 ms
     * video seeks to 30000, and the long cast keeps progress * duration from overflowing. The seek
     * bar is then enabled, mStatus becomes STATE_PREPARED, and auto-hide is scheduled unless the
     * tail is playing.
     */
    @Override
    public void onPrepared(long until) {
        LaputaLogger.d(TAG, "onPrepared");
        if (isDestory) {
            return;
        }

        int duration = getDuration();
        int pos = 0;
        if (mSbVideoSeekBar.getProgress() > 0 && isFromComment) {
            pos = (int) ((long) mSbVideoSeekBar.getProgress() * duration / MAX_PROGRESS);
        }
        if (duration > 0) {
            //有进度时显示当前时间
            if (pos > 0) {
                mTvVideoCurrentTime.setText(VideoPlayUtil.generateTime(pos));
            }
            mTvVideoEndTime.setText(VideoPlayUtil.generateTime(duration));
        }

        if (pos > 0) {
            seekToPosition(pos);
        }

        optEnable(true);
        mStatus = STATE_PREPARED;
        LaputaLogger.d(TAG, "statusChange PLAYING hideLoading");
        mHandler.removeMessages(MSG_HIDE);
        if (!isPlayingTail) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE), HIDE_TIME);
        }

    }


    /**
     * For on-demand video, playPostion becomes the full duration and mStatus STATE_COMPLETED. If
     * no tail has played yet, the network is up and a tail source exists, the tail starts and the
     * completion callbacks are skipped; otherwise the player rewinds to 0 and the play icon
     * resets. The control listener runs on the UI thread only when the context is an Activity, and
     * the completion listener is called directly.
     */
    @Override
    public void onCompletion() {
        setScreenOff();
        if (!isLive) {
            LaputaLogger.d(TAG, "onCompletion");
            playPostion = getDuration();
            mStatus = STATE_COMPLETED;
            mHandler.removeMessages(MSG_HANDLER_SPEED);
            if (!isPlayingTail && LaputaNetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(tailSource)) {
                //播放视频尾版
                playVideoTail();
                return;
            } else {
                currentPosition = 0;
                mLaputaPoxyVideoView.seekToPositionPoxy(0);
                hideLoading();
                LaputaLogger.d(TAG, "isHideCenterPlayer:" + isHideCenterPlayer);
                updatePausePlay();
            }

        }
        if (iViewPlayerControl != null && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iViewPlayerControl.onCompletion();
                }
            });
        }
        if (mOnPlayCompletionListener != null){
            mOnPlayCompletionListener.onPlayCompletion();
        }
    }

    /**
     * Marks STATE_ERROR and picks the network or load error panel by current connectivity; both
     * panels pause and disable dragging. Returns true for any error code.
     */
    @Override
    public boolean onError(int frameworkErr, int implErr) {
        LaputaLogger.d(TAG, "onError frameworkErr:" + frameworkErr + ",implErr:" + implErr);
        mStatus = STATE_ERROR;
        if (!LaputaNetworkUtils.isNetworkAvailable()) {
            showNetErrorLayout();
        } else {
            showLoadErrorLayout();
        }
        return true;
    }

    /**
     * Written only by onInfo, and only to true, once the reported width exceeds the height; it
     * chooses the aspect-ratio mode on render start.
     */
    public boolean videoLand = false;

    /**
     * Refreshes the video size on every info event. Only the render-start code changes playback
     * state; the buffering codes just log, 10009 also hides the spinner, and the method returns
     * false for all codes.
     */
    @Override
    public boolean onInfo(int mediaInfo, int percent) {
        LaputaLogger.d(TAG, "onInfo mediaInfo:" + mediaInfo);
        videoWidth = mLaputaPoxyVideoView.getVideoWidthPoxy();
        videoHeight = mLaputaPoxyVideoView.getVideoHeightPoxy();
        if (videoHeight > 0 && videoWidth > videoHeight) {
            videoLand = true;
        }
        switch (mediaInfo) {
            // On the first rendered frame the spinner and covers go, playback is marked and the
            // progress loop starts; then a visible tip forces a pause, the non-wifi check may
            // raise its tip, or otherwise sound and keep-screen-on are applied.
            case 3://视频渲染的开始
                hideLoading();

                mCivVideoCover.setVisibility(GONE);
                mCivOverCoverImg.setVisibility(GONE);
                mCivStartPlayBig.setVisibility(GONE);

                //播放状态修改和UI更改
                mStatus = STATE_PLAYING;
                mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);

                if (currentTipState != -1) {
                    pausePlay();
                } else if (isNeedJudgeNetOnStart && LaputaNetworkUtils.isMobileConnected() && !isAlreadyShowNoWifi) {
                    LaputaLogger.d(TAG, "onInfo show wifi");
                    showNetChangelayout();
                } else {
                    //恢复声音
                    changeVoiceState();
                    setScreenOn();

                }
                updatePausePlay();
                mHandler.sendEmptyMessage(MSG_HANDLER_SPEED);

                LaputaLogger.d(TAG, "视频渲染的开始");
                // The aspect-ratio mode passed to the proxy is chosen by videoLand.
                if (videoLand) {
                    mLaputaPoxyVideoView.setAspectRatioPoxy(0);
                } else {
                    mLaputaPoxyVideoView.setAspectRatioPoxy(1);
                }

                break;
            // These codes are accepted with no action and reach the final return.
            case 700:
            case 703:
            case 800:
            case 801:
            case 802:
            case 901:
            case 902:
            case 10001:
            case 10002:
                break;
            case 701://缓冲开始
                LaputaLogger.d(TAG, "缓冲启动");
                return false;
            case 702://缓冲结束
                LaputaLogger.d(TAG, "缓冲结束");
                return false;
            case 10009:
                hideLoading();
                LaputaLogger.d(TAG, "seek绘制");
                return false;
            default:
                return false;
        }
        LaputaLogger.d(TAG, ".....");
        return false;
    }


    /**
     * 设置视频源，在设置视频源的时候，默认是自动播放。
     *
     * @param path
     * @return
     */
    public LaputaVideoView setPlaySource(String path) {
        // Loads from position 0.
        return setPlaySource(path, 0);
    }

    /**
     * An empty path is only stored. With autoplay on mobile data and no earlier tip, the source is
     * held back: isSetSource becomes false and the tip shows, and the error icon later calls this
     * again with the stored path and playPostion. Otherwise the path goes to the player, a
     * positive start position is sought, mStatus becomes STATE_PLAYING and isSetSource is restored
     * to true.
     */
    public LaputaVideoView setPlaySource(String path, int playPosition) {
        mVideoPath = path;
        if (TextUtils.isEmpty(path)) {
            return this;
        }
        if (mIsAutoPlay) {
            if (isNeedJudgeNetOnStart && VideoPlayUtil.isMobileNet(getContext()) && !isAlreadyShowNoWifi) {
                isSetSource = false;
                showNetChangelayout();
                return this;
            }
            showLoading();
        }

        mLaputaPoxyVideoView.setVideoPathPoxy(TextUtils.isEmpty(path) ? "" : path);
        // The new path is handed over first and the previous playback is released afterwards, then
        // renderers are rebuilt; the call that follows a held-back source skips the release unless
        // the tail is playing.
        if (isPlayingTail || isSetSource) {
            release();
            mLaputaPoxyVideoView.initRendersPoxy();
        }

        if (playPosition > 0) {
            mLaputaPoxyVideoView.seekToPositionPoxy(playPosition);
        }
        mStatus = STATE_PLAYING;
        isSetSource = true;
        return this;
    }

    /**
     * isFromComment is stored before loading so onPrepared can turn the bar's existing progress
     * into a seek.
     */
    public LaputaVideoView setPlaySourceWithoutPlay(String path, boolean isFromComment) {
        this.isFromComment = isFromComment;
        setPlaySourceWithoutPlay(path);
        return this;
    }

    /**
     * Autoplay is turned off before setPlaySource, so no spinner or non-wifi tip appears, and the
     * player is told not to start on prepare. isAlreadyStartPlay false makes the error icon call
     * startPlay, and mIsAutoPlay stays false for later loads.
     */
    public LaputaVideoView setPlaySourceWithoutPlay(String path) {
        mIsAutoPlay = false;
        mLaputaPoxyVideoView.startOnPreparedPoxy(false);
        setPlaySource(path);
        isAlreadyStartPlay = false;
        return this;
    }

    public LaputaVideoView setShowClose(boolean showClose) {
        if(mIvVideoClose != null){
            mIvVideoClose.setVisibility(showClose?VISIBLE:GONE);
        }
        return this;
    }

    /**
     * Returns true only when the wifi NetworkInfo exists, is available and is connected; a null
     * context gives false.
     */
    private boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isAvailable()) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }


    public void setProgrssChangeListener(IVideoProgressChangeListener listener) {
        progressChangeListener = listener;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // The 15 s timeout is scheduled only when the spinner goes from hidden to shown, so
        // repeated calls do not stack timeouts; MyHandler turns MSG_TIME_OUT into the load error
        // panel.
        if (!isLoading) {
            mJpbProgress.setVisibility(View.VISIBLE);
            //如果15秒都还没有加载成功，那么就显示加载失败
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
        }
        isLoading = true;
    }

    /**
     * 是否允许seekBar拖动
     *
     * @param enable
     */
    private void optEnable(boolean enable) {
        // The error panels disable dragging; hideErrorLayout and onPrepared enable it again.
        mSbVideoSeekBar.setEnabled(enable);
    }


    /**
     * Hides any panel and shows the spinner. Without network, a worker thread waits 200 ms and
     * then posts the network error panel to the handler's thread; with network, the player is
     * suspended, renderers are rebuilt and the player is sought to playPostion, for example 30000
     * after a pause at 30 s. The spinner's 15 s timeout stays armed until rendering or an error
     * panel hides it.
     */
    private void reTry() {
        hideErrorLayout();
        LaputaLogger.d(TAG, "reTry showloading");
        showLoading();
        if (!LaputaNetworkUtils.isNetworkAvailable()) {
            //等待检测网路状况
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showNetErrorLayout();
                        }
                    });
                }
            }).start();

        } else {
            LaputaLogger.d(TAG, "playPostion:" + playPostion);
            mLaputaPoxyVideoView.suspendPoxy();
            mLaputaPoxyVideoView.initRendersPoxy();
            mLaputaPoxyVideoView.seekToPositionPoxy(playPostion);
        }
    }

    /**
     * 界面监听，如果有onpause操作，则需要在宿主中做调用onPause()
     */
    public void onPause() {
        // Remembers whether mStatus was playing (1) or not (0) for onResume; before the first
        // onPause, bgState is -1 and onResume does nothing.
        LaputaLogger.d(TAG, "onPause: isPlay" + mLaputaPoxyVideoView.isPlayingPoxy());
        bgState = mStatus == STATE_PLAYING ? 1 : 0;
        if (bgState == 1) {
            pausePlay();
        }
    }

    /**
     * 界面监听，如果有onresume操作，则需要在宿主中做调用onResume()
     */
    public void onResume() {
        // Rebuilds renderers whenever onPause has run at least once, but restarts playback only if
        // it was playing then; bgState is not cleared, so later onResume calls repeat this.
        LaputaLogger.d(TAG, "onResume: bgState" + bgState);
        //恢复播放状态
        if (bgState != -1) {
            mLaputaPoxyVideoView.initRendersPoxy();
            if (bgState == 1) {
                startPlay();
            }
        }

    }

    /**
     * 根据状态改变音量
     *
     * @param isOn
     */
    public void setVoiceState(boolean isOn) {
        // Volume is all or nothing, 1 when on and 0 when muted; audio focus and the icon are
        // handled by changeVoiceState.
        mLaputaPoxyVideoView.setVolumePoxy(isOn ? 1f : 0f);
    }

    /**
     * 销毁时释放资源
     */
    public void onDestroy() {

        // Runs once because of isDestory: clears keep-screen-on, stops orientation tracking and
        // pending messages, empties the shared animation cache, releases the player and gives
        // audio back to other apps.
        if (!isDestory) {
            isDestory = true;
            setScreenOff();
            if (orientationEventListener != null) {
                orientationEventListener.disable();
            }
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            mHandler.removeMessages(MSG_TIME_OUT);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.removeMessages(MSG_HANDLER_SPEED);
            VideoPlayUtil.clearAnimationCache();
            release();
            resumeOtherVoice();
        }

    }

    /**
     * Must be set before the cover and start-button setters for their images to load.
     */
    public LaputaVideoView setImageLoader(IVideoImageLoader iVideoImageLoader) {
        this.iVideoImageLoader = iVideoImageLoader;
        return this;
    }

    /**
     * 设置封面图
     *
     * @param isShow 是否显示
     * @param url    封面图url
     */
    public  LaputaVideoView setCoverUrl(boolean isShow, String url) {
        return setCoverUrl(isShow, url,null);
    }
    /**
     * 设置封面图
     *
     * @param isShow 是否显示
     * @param url    封面图url
     */
    public LaputaVideoView setCoverUrl(boolean isShow, String url,int[] size) {
        // Also stores the URL as the tail cover, so whichever of setCoverUrl and setTailCoverUrl
        // runs last decides the image playVideoTail shows.
        tailCoverUrl = url;
        // isShow false leaves the current visibility as it is rather than hiding the cover.
        if (isShow) {
            mCivVideoCover.setVisibility(VISIBLE);
        }
        if (iVideoImageLoader != null) {
            iVideoImageLoader.displayImage(url, mCivVideoCover,size);
        }
        return this;
    }

    /**
     * iv_start_play_big的图片由外部设置
     *
     * @param isShow iv_start_play_big显示或隐藏
     * @param url    iv_start_play_big的图片url
     */
    public LaputaVideoView showStartPlayBigUrl(boolean isShow, String url,int[] size) {
        // The URL is stored so playVideoTail can show the same button again; as in setCoverUrl,
        // false does not hide it.
        startPlayBigUrl = url;
        if (isShow) {
            mCivStartPlayBig.setVisibility(VISIBLE);
        }
        if (iVideoImageLoader != null) {
            iVideoImageLoader.displayImage(url, mCivStartPlayBig,size);
        }
        return this;
    }
    /**
     * iv_start_play_big的图片由外部设置
     *
     * @param isShow iv_start_play_big显示或隐藏
     * @param url    iv_start_play_big的图片url
     */
    public LaputaVideoView showStartPlayBigUrl(boolean isShow, String url) {
        return showStartPlayBigUrl(isShow,url,null);
    }

    public LaputaCommonImageView getCivStartPlayBig() {
        return mCivStartPlayBig;
    }

    /**
     * Pauses and dismisses any tip panel without moving the position; the back button seeks to 0
     * separately.
     */
    public void resetState() {
        pausePlay();
        if (currentTipState != -1) {
            hideErrorLayout();
        }
    }

    /**
     * Exceptions from releasing are printed and swallowed, so onDestroy and setPlaySource carry on
     * afterwards.
     */
    public void release() {
        try{
            mLaputaPoxyVideoView.releasePoxy();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Video size from the latest onInfo event, used to set videoLand.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Duration read by seekToPosition; reset to 0 when the tail starts.
     */
    private int duration;

    /**
     * Resume position in ms used by reTry and the error icon; updated by syncProgress while
     * playing and by seekToPosition, set to the full duration on completion and to 0 when the tail
     * starts.
     */
    public int playPostion;

    /**
     * 跳转到指定播放位置
     *
     * @param playPostion 播放位置
     */
    public LaputaVideoView seekToPosition(int playPostion) {
        // Negative positions are ignored. The bar moves at once, 30000 of 120000 ms giving 250,
        // without waiting for the next tick; while the duration is still unknown, only the player
        // seeks.
        if (playPostion >= 0) {
            this.playPostion = playPostion;
            duration = getDuration();
            if (duration > 0) {
                int position = (int) ((long) this.playPostion * MAX_PROGRESS / duration);
                mSbVideoSeekBar.setProgress(position);
            }

            mLaputaPoxyVideoView.seekToPositionPoxy(playPostion);
        }
        return this;
    }

    /**
     * 以后再手动播放，调用该方法开始播放视频
     */
    public LaputaVideoView startPlay() {
        // Does nothing without a path. A visible tip turns the request into a pause; after a
        // network switch the stream is reloaded once through reTry; otherwise mStatus is set,
        // sound applied, live streams sought to 0, the player started and both ticks begun.
        if (TextUtils.isEmpty(mVideoPath)) {
            return this;
        }
        if (currentTipState != -1) {
            pausePlay();
        } else if (isNeedAccessChangeToWifi) {
            reTry();
            isNeedAccessChangeToWifi = false;
        } else {

            mStatus = STATE_PLAYING;
            changeVoiceState();
            // Clears the stall baseline so the first progressState tick compares against 0 rather
            // than a position from before the pause.
            oldProgress = 0;
            if (isLive) {
                mLaputaPoxyVideoView.seekToPositionPoxy(0);
            }

            LaputaLogger.d(TAG, "startPlay showloading");
            mLaputaPoxyVideoView.startPoxy();
            setScreenOn();
            isAlreadyStartPlay = true;
            updatePausePlay();
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            mHandler.sendEmptyMessage(MSG_HANDLER_SPEED);

        }

        return this;
    }

    /**
     * 获取当前播放位置，直播时返回-1
     */
    public int getCurrentPosition() {
        if (!isLive) {
            currentPosition = mLaputaPoxyVideoView.getCurrentPositionPoxy();
        } else {
            currentPosition = -1;
        }
        return currentPosition;
    }

    /**
     * 获取缓冲百分比
     *
     * @return 缓冲百分比，播放器不存在时为-1
     */
    public int getBufferPercentage() {
        if (mLaputaPoxyVideoView != null) {
            return mLaputaPoxyVideoView.getBufferPercentagePoxy();
        }
        return -1;
    }

    /**
     * 正片总时长
     */
    private int normalVideoDuration;

    public int getNormalVideoDuration() {
        return normalVideoDuration;
    }

    /**
     * 是否需要自动播放
     *
     * @param isAutoPlay
     */
    public LaputaVideoView setAutoPlay(boolean isAutoPlay) {
        // Turning autoplay off also pauses a video the player reports as playing; turning it on
        // starts nothing and only affects later setPlaySource and startPlay(String, int) calls.
        mIsAutoPlay = isAutoPlay;
        if (!isAutoPlay) {
            if (mLaputaPoxyVideoView.isPlayingPoxy()) {
                pausePlay();
            }
        }
        return this;
    }


    private boolean isVoiceOff;
    private boolean isShowVoiceIcon;

    /**
     * Sets the initial mute flag and icon without changing the player volume; changeVoiceState
     * applies the flag when playback starts or the icon is clicked.
     */
    public LaputaVideoView setShowVoice(boolean isShowVoiceIcon, boolean isVoiceOff) {
        this.isShowVoiceIcon = isShowVoiceIcon;
        this.isVoiceOff = isVoiceOff;
        if (isShowVoiceIcon) {
            mIvVideoVoice.setVisibility(VISIBLE);
        } else {
            mIvVideoVoice.setVisibility(GONE);
        }
        if (this.isVoiceOff) {
            mIvVideoVoice.setImageResource(R.drawable.laputa_video_voice_off);
        } else {
            mIvVideoVoice.setImageResource(R.drawable.laputa_video_voice_on);
            isVoiceFirstClicked = true;
        }
        return this;
    }

    private boolean isVoiceFirstClicked;

    /**
     * 根据状态值修改视频声音
     */
    private void changeVoiceState() {
        // Muting gives audio focus back to other apps and unmuting takes it, but only while
        // mStatus is STATE_PLAYING; the icon follows isVoiceOff in both cases.
        LaputaLogger.d(TAG, "changeVoiceState:" + isVoiceOff);
        if (isVoiceOff) {
            setVoiceState(false);
            if (mStatus == STATE_PLAYING) {
                resumeOtherVoice();
            }
        } else {
            setVoiceState(true);
            if (mStatus == STATE_PLAYING) {
                pauseOtherVoice();
            }

            LaputaLogger.d(TAG, "changeVoiceState: pauseOtherVoice");
        }
        if (isVoiceOff) {
            mIvVideoVoice.setImageResource(R.drawable.laputa_video_voice_off);
        } else {
            mIvVideoVoice.setImageResource(R.drawable.laputa_video_voice_on);
        }

    }

    public ImageView getFullScreenView() {
        return mIvVideoFullscreen;
    }

    public void setViewPlayerControl(IVideoPlayerControlListener iViewPlayerControl) {
        this.iViewPlayerControl = iViewPlayerControl;
    }

    public void setCtrlViewListener(IVideoPlayerCtrlViewListener ctrlViewListener) {
        this.ctrlViewListener = ctrlViewListener;
    }

    public LaputaVideoView hideFullscreen(boolean hide) {
        mIvVideoFullscreen.setVisibility(hide ? GONE : VISIBLE);
        return this;
    }

    /**
     * 是否需要自动翻转
     *
     * @param isOpen
     */
    public LaputaVideoView isAutoChangeScreen(boolean isOpen) {
        if (isOpen) {
            if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
                orientationEventListener.enable();
            }
        } else {
            if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
                orientationEventListener.disable();
            }
        }
        return this;
    }

    /**
     * Last angle handled by optOrientation; a repeated value returns early.
     */
    private int oldOrientation;

    /**
     * Maps a sensor angle to a toggleFullScreen type: 0 to SCREEN_NORMAL, 90 to SCREEN_BIG, 180 to
     * SCREEN_ITEM and any other value to SCREEN_SMALL, skipping the toggle when the Activity
     * already requests that orientation. A non-Activity context returns before oldOrientation is
     * stored.
     */
    private void optOrientation(int orientation) {
        if (oldOrientation == orientation) return;
        if (!(getContext() instanceof Activity)) {
            return;
        }
        int screenOrientation = ((Activity) getContext()).getRequestedOrientation();
        LaputaLogger.d("h-v", orientation + "---orientation   screenOrientation--" + screenOrientation);
        oldOrientation = orientation;
        if (orientation == 0) {
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                toggleFullScreen(SCREEN_NORMAL);
            }
        } else if (90 == orientation) {
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                toggleFullScreen(SCREEN_BIG);
            }
        } else if (180 == orientation) {
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                toggleFullScreen(SCREEN_ITEM);
            }
        } else {
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                toggleFullScreen(SCREEN_SMALL);
            }
        }
    }

    private OrientationEventListener orientationEventListener;

    /**
     * true---画面横屏   false---画面竖屏
     */
    private boolean isLandScape;
    /**
     * Posted 300 ms after an orientation request to switch the player proxy into or out of its
     * fullscreen layout.
     */
    Runnable showRunnable;
    Runnable hideRunnable;

    /**
     * 切换横竖屏，-1时根据当前方向切换
     */
    public void toggleFullScreen(int type) {
        // type -1 flips according to the Activity's requested orientation: landscape or reverse
        // landscape goes to portrait, portrait or reverse portrait goes to landscape, and any
        // other orientation only refreshes the button. The proxy switch is posted 300 ms later,
        // and updateFullScreenButton reads the orientation just requested. Non-Activity contexts
        // are ignored.
        if (getContext() instanceof Activity) {
            int orientation = ((Activity) getContext()).getRequestedOrientation();
            if ((type == -1 && (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))
                    || (type == SCREEN_NORMAL) || type == SCREEN_ITEM) {
                if (type == SCREEN_ITEM) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

                } else {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                isLandScape = false;
                mHandler.postDelayed(hideRunnable, 300);
            } else if ((type == -1 && (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT))
                    || (type == SCREEN_SMALL) || (type == SCREEN_BIG)) {
                if (type == SCREEN_BIG) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isLandScape = true;
                mHandler.postDelayed(showRunnable, 300);
            }
            updateFullScreenButton();
        }

    }

    class ShowRunnable implements Runnable {
        @Override
        public void run() {
            mLaputaPoxyVideoView.setActivityFullScreenPoxy();
        }
    }

    class HideRunnable implements Runnable {
        @Override
        public void run() {
            mLaputaPoxyVideoView.setActivityNotFullScreenPoxy();
        }
    }

    /**
     * 手动设置全屏
     *
     * @param full
     */
    public void setScreenState(boolean full) {
        // Fullscreen uses plain landscape (SCREEN_SMALL); leaving it uses plain portrait.
        if (full) {
            toggleFullScreen(SCREEN_SMALL);//横屏全屏
        } else {
            toggleFullScreen(SCREEN_NORMAL);
        }
    }

    /**
     * Reapplies the proxy's fullscreen layout after 300 ms when the last toggle went to landscape.
     */
    public void setFullScreen() {
        if (isLandScape) {
            mHandler.postDelayed(showRunnable, 300);
        }
    }

    //判断是否在播放
    public boolean isPlaying() {
        // Reads mStatus rather than the player, so it is already true after setPlaySource, before
        // any frame renders.
        if (mStatus == STATE_PLAYING) {
            return true;
        }
        return false;
    }

    /**
     * Stall detection for on-demand video, run by each syncProgress tick: if the player says it is
     * playing and the position has not moved since the previous tick, the spinner appears, or the
     * network error panel when offline; once the position moves again the spinner hides.
     * oldProgress is updated on each tick.
     */
    private void progressState() {
        LaputaLogger.d(TAG, "oldProgress:" + oldProgress);
        LaputaLogger.d(TAG, "thisProgress:" + thisProgress);
        if (!isLive) {
            //播放中进度未变化则显示加载，进度恢复则隐藏加载
            if (mLaputaPoxyVideoView.isPlayingPoxy() && buffProgress != 1090) {
                if (oldProgress == thisProgress && !isLoading) {
                    if (!LaputaNetworkUtils.isNetworkAvailable()) {
                        showNetErrorLayout();
                    } else {
                        LaputaLogger.d(TAG, "ProgressState showloading");
                        showLoading();
                    }
                } else if (oldProgress != thisProgress && isLoading) {
                    LaputaLogger.d(TAG, "ProgressState hideLoading");
                    hideLoading();
                }
            }
            oldProgress = thisProgress;
        }
    }

    /**
     * The icon follows mStatus: the pause image while playing and the play image in any other
     * state.
     */
    private void updatePausePlay() {
        if (mStatus == STATE_PLAYING) {
            mIvVideoPlay.setImageResource(R.drawable.laputa_video_play_pause);
        } else {
            mIvVideoPlay.setImageResource(R.drawable.laputa_video_play);
        }
    }

    /**
     * Custom fullscreen button images; 0 means the built-in drawable is used.
     */
    private int fullScreenLandResourceId;
    private int fullScreenPortResourceId;

    private void updateFullScreenButton() {
        // Only SCREEN_ORIENTATION_LANDSCAPE counts as fullscreen here; any other requested
        // orientation, reverse landscape included, shows the enter image and clears
        // isInFullScreenMode.
        if (getContext() instanceof Activity
                && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mIvVideoFullscreen.setImageResource(fullScreenLandResourceId != 0 ? fullScreenLandResourceId : R.drawable.laputa_video_fullscreen_quit);
            isInFullScreenMode = true;
            if (uiOptListener != null) {
                uiOptListener.setCloseFullScreenVisibility(true);
            }
        } else {
            mIvVideoFullscreen.setImageResource(fullScreenPortResourceId != 0 ? fullScreenPortResourceId : R.drawable.laputa_video_fullscreen);
            isInFullScreenMode = false;
            if (uiOptListener != null) {
                uiOptListener.setCloseFullScreenVisibility(false);
            }
        }
    }


    /**
     * 在没有网络的情况下，进行提示
     */
    private void showNetErrorLayout() {
        // The panel methods share one order: hide the spinner, show the panel with its text and
        // icon, hide the big start button, set currentTipState, pause, disable dragging.
        // currentTipState is set before pausePlay so the pause leaves other audio muted.
        LaputaLogger.d(TAG, "showNetErrorlayout hideLoading");
        hideLoading();
        mClError.setVisibility(View.VISIBLE);
        mTvErrorTitle.setText("网络错误，请您检查网络，稍后重试");
        mIvErrorIcon.setImageResource(R.drawable.video_player_fresh_icon);
        mCivStartPlayBig.setVisibility(View.GONE);
        currentTipState = 400;
        pausePlay();
        optEnable(false);
    }

    /**
     * 显示加载失败提示
     */
    private void showLoadErrorLayout() {
        showLoadErrorLayout(null);
    }

    /**
     * A null or empty message uses the default load-failure text.
     */
    public void showLoadErrorLayout(String errorMsg) {
        showLoadErrorLayout(errorMsg,1,false,null);
    }
    /**
     * Ignored after onDestroy, which also keeps a late MSG_TIME_OUT from touching a destroyed
     * view.
     */
    public void showLoadErrorLayout(String errorMsg,int code,boolean isEffectWhitelist,String spareUrl) {
        if (!isDestory) {
            LaputaLogger.d(TAG, "showErrorDiaLog hideLoading");
            mClError.setVisibility(View.VISIBLE);
            hideLoading();
            mTvErrorTitle.setText(TextUtils.isEmpty(errorMsg) ? "播放失败，请稍后重试" : errorMsg);
            mIvErrorIcon.setImageResource(R.drawable.video_player_error_icon);
            mCivStartPlayBig.setVisibility(View.GONE);
            currentTipState = 401;
            pausePlay();
            optEnable(false);
        }
    }

    /**
     * 显示非wifi网络提示
     */
    private void showNetChangelayout() {
        // Also records that the non-wifi tip has been shown, so play clicks, setPlaySource, onInfo
        // and wifiChangeTo4G do not raise it again for this view.
        LaputaLogger.d(TAG, "showNetChangelayout hideLoading");
        hideLoading();
        mClError.setVisibility(View.VISIBLE);
        mTvErrorTitle.setText("您正在使用非wifi网络，播放将消耗您的流量");
        mIvErrorIcon.setImageResource(R.drawable.video_player_play_icon);
        mCivStartPlayBig.setVisibility(View.GONE);
        currentTipState = 402;
        pausePlay();
        isAlreadyShowNoWifi = true;
        optEnable(false);
    }

    /**
     * Resetting currentTipState to -1 lets startPlay, syncProgress and onInfo proceed without
     * forcing a pause.
     */
    private void hideErrorLayout() {
        mClError.setVisibility(View.GONE);
        currentTipState = -1;
        optEnable(true);
    }


    /**
     * Without an external listener, the surface consumes each event by returning true so the
     * gesture detector keeps getting the stream; while the tail plays, touches are swallowed
     * without any gesture handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mIsCanTouch) {
            return false;
        }
        switch (v.getId()) {

            default:
                break;

        }

        if (videoViewOnTouchListener != null) {
            return videoViewOnTouchListener.onTouch(v, event);
        }
        if (isPlayingTail) {
            return true;
        }
        if (gestureDetector == null) {
            //只在需要时初始化
            initGestureDetector();
        }
        gestureDetector.onTouchEvent(event);
        return true;

    }


    /**
     * A single tap toggles the control bars according to the bottom bar's visibility; a double tap
     * pauses when playing and resumes when paused with no tip up. Confirmed single taps wait for
     * the double-tap timeout, so a double tap does not also toggle the bars.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClBottom.getVisibility() == View.VISIBLE) {
                    hide();
                } else {
                    show(true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mStatus == STATE_PLAYING) {
                    pausePlay();
                } else if (mStatus == STATE_PAUSED && currentTipState == -1) {
                    startPlay();
                }
                return true;
            }
        });
    }


    /**
     * 正片播放完成后播放视频尾版
     */
    private void playVideoTail() {
        // Position and both cached durations are reset so getDuration reads the tail's length,
        // while normalVideoDuration keeps the main video's. isPlayingTail is set before
        // setPlaySource so the previous playback is released, and setVideoTailUi then hides the
        // voice icon and cancels the load timeout that setPlaySource's spinner scheduled.
        this.playPostion = 0;
        this.duration = 0;
        this.mVideoDuration = 0;
        if (!TextUtils.isEmpty(tailCoverUrl)) {
            setCoverUrl(true, tailCoverUrl);
        }
        if (!TextUtils.isEmpty(startPlayBigUrl)) {
            showStartPlayBigUrl(true, startPlayBigUrl);
        }

        isPlayingTail = true;
        setPlaySource(tailSource);
        setVideoTailUi();
    }


    private void setVideoTailUi() {
        if (isPlayingTail) {
            mHandler.removeMessages(MSG_TIME_OUT);
            mIvVideoVoice.setVisibility(GONE);
        }

    }


    //恢复其他播放器的声音播放
    public void resumeOtherVoice() {
        // Releases the muting of other audio through VideoPlayUtil and counts consecutive
        // releases; the pause counter starts over.
        VideoPlayUtil.muteAudioFocus(getContext(), false);
        resumeCount++;
        pauseCount = 0;
    }

    //暂停其他播放器的声音播放
    public void pauseOtherVoice() {
        VideoPlayUtil.muteAudioFocus(getContext(), true);
        resumeCount = 0;
        pauseCount++;
    }

    /**
     * A 0 argument keeps the previous image id; the button is refreshed at once for the current
     * orientation.
     */
    public LaputaVideoView setFullScreenBtResource(int fullScreenPortResource, int fullScreenLandResource) {

        if (fullScreenPortResource != 0) {
            this.fullScreenPortResourceId = fullScreenPortResource;
        }
        if (fullScreenLandResource != 0) {
            this.fullScreenLandResourceId = fullScreenLandResource;
        }
        updateFullScreenButton();
        return this;
    }

    /**
     * Optional hook told about play and pause clicks and able to consume fullscreen clicks.
     */
    private AbsVideoViewBtClickListener videoViewBtClickListener;

    public LaputaVideoView setVideoViewBtClickListener(AbsVideoViewBtClickListener laputaVideoViewBtClickListener) {
        this.videoViewBtClickListener = laputaVideoViewBtClickListener;
        return this;
    }

    /**
     * 在播放过程中wifi切换到4g网络(视频未播放也算)
     */
    public void wifiChangeTo4G() {
        // While playing, raises the non-wifi tip the first time and otherwise pauses and reloads
        // at playPostion; while paused with no tip, defers the reload to the next startPlay
        // through isNeedAccessChangeToWifi.
        LaputaLogger.d(TAG, "wifiChangeTo4G");
        if (mStatus == STATE_PLAYING) {
            if (!isAlreadyShowNoWifi) {
                showNetChangelayout();
            } else {
                //不需要显示提示
                mLaputaPoxyVideoView.pausePoxy();
                reTry();
            }

        } else if (mStatus == STATE_PAUSED && currentTipState == -1) {
            isNeedAccessChangeToWifi = true;
        }
    }

    /**
     * 网络切换后，下次开始播放时需要重新加载
     */
    private boolean isNeedAccessChangeToWifi;

    /**
     * 从移动网络切换到wifi网络
     */
    public void mobileNetChangeToWifi() {
        // While playing, pauses and reloads at playPostion; while paused with no tip, defers the
        // reload; when the non-wifi tip is up, removes it and defers the reload, so the next
        // startPlay goes through reTry.
        LaputaLogger.d(TAG, "mobileNetChangeToWifi");
        if (mStatus == STATE_PLAYING) {
            mLaputaPoxyVideoView.pausePoxy();
            reTry();
        } else if (mStatus == STATE_PAUSED && currentTipState == -1) {
            isNeedAccessChangeToWifi = true;
        } else if (currentTipState == STATE_NO_WIFI_TIP) {
            //直接隐藏提示
            hideErrorLayout();
            isNeedAccessChangeToWifi = true;
        }
    }

    public int getVideoState() {
        return mStatus;
    }


    public void setVideoViewOnTouchListener(IVideoViewOnTouchListener videoViewOnTouchListener) {
        this.videoViewOnTouchListener = videoViewOnTouchListener;
    }

    /**
     * Null or empty lists are ignored and the previous points stay; the caller's list object
     * itself is stored, so later changes to it reach setSelectPoint.
     */
    public void setPointPositions(List<Integer> positions) {
        if (positions == null || positions.size() == 0) {
            return;
        }
        this.points = positions;
    }


    /**
     * Calls onProgressPointSelect when the position enters a different point, and does nothing
     * without points or a listener. Drag mode, used by syncProgress, matches only the 1000 ms
     * after each point: with points 0, 10000, 20000, position 10500 selects 1 and 15000 selects
     * nothing. Interval mode, used after a drag ends, spans from each point to the next with the
     * last open-ended: 15000 selects 1 and 25000 selects 2. Positions before the first point
     * select nothing.
     */
    private void setSelectPoint(int position, boolean isDrag) {


        if (points == null || points.size() == 0 || progressChangeListener == null) {
            return;
        }
        //判断是否在转折点的区间
        if (isDrag) {
            for (int i = 0; i < points.size(); i++) {
                if (position >= points.get(i) && position <= points.get(i) + 1000) {
                    if (currentPoint != i) {
                        LaputaLogger.d(TAG, "ProgressPointSelect:" + i);
                        progressChangeListener.onProgressPointSelect(i);
                        currentPoint = i;
                    }
                    return;
                }
            }
        } else {
            for (int i = 1; i < points.size(); i++) {
                if (position >= points.get(i - 1) && position < points.get(i)) {
                    if (currentPoint != i - 1) {
                        progressChangeListener.onProgressPointSelect(i - 1);
                        currentPoint = i - 1;
                    }
                    return;
                }
                //结束点特殊逻辑
                if (i == points.size() - 1 && position >= points.get(i)) {
                    if (currentPoint != i) {
                        progressChangeListener.onProgressPointSelect(i);
                        currentPoint = i;
                    }
                    return;
                }
            }
        }


    }


    /**
     * False skips the non-wifi tip in setPlaySource and onInfo; the play button in onClick and
     * wifiChangeTo4G still check for mobile data.
     */
    public LaputaVideoView setNeedJudgeNetOnStart(boolean needJudgeNetOnStart) {
        isNeedJudgeNetOnStart = needJudgeNetOnStart;
        return this;
    }

    /**
     * False keeps other audio muted after pausePlay.
     */
    public LaputaVideoView setResumeBgMusicOnPause(boolean resumeBgMusicOnPause) {
        isResumeBgMusicOnPause = resumeBgMusicOnPause;
        return this;
    }

    /**
     * False turns setScreenOn and setScreenOff into no-ops, so a keep-screen-on flag added before
     * the switch is not cleared by this view.
     */
    public LaputaVideoView setNeedKeepScreenOn(boolean isKeep) {
        isNeedKeepScreenOn = isKeep;
        return this;
    }


    /**
     * Read only in onCompletion, so it must be set before the main video ends.
     */
    public LaputaVideoView setTailSource(String source) {
        tailSource = source;
        return this;
    }

    public LaputaVideoView setTailCoverUrl(String url) {
        this.tailCoverUrl = url;
        return this;
    }

    public LaputaVideoView setStartPlayBigUrl(String url) {
        this.startPlayBigUrl = url;
        return this;
    }

    public boolean isPlayingTail() {
        return isPlayingTail;
    }

    public void displayOverCoverImg(String url) {
        displayOverCoverImg(url, null);
    }

    public void displayOverCoverImg(String url, int[] size) {
        displayOverCoverImg(url, size, true);
    }

    /**
     * An empty URL hides the overlay; visible false loads the image without changing the overlay's
     * visibility.
     */
    public void displayOverCoverImg(String url, int[] size, boolean visible) {
        if (!TextUtils.isEmpty(url)) {
            if (visible) {
                mCivOverCoverImg.setVisibility(VISIBLE);
            }
            if (iVideoImageLoader != null) {
                iVideoImageLoader.displayImage(url, mCivOverCoverImg, size);
            }
        } else {
            mCivOverCoverImg.setVisibility(GONE);
        }
    }

    public void hideOverCoverImg() {
        mCivOverCoverImg.setVisibility(GONE);
    }

    public void setUiOptListener(UIOptListener uiOptListener) {
        this.uiOptListener = uiOptListener;
    }

    /**
     * Only setCloseFullScreenVisibility is called from this class, by updateFullScreenButton.
     */
    private UIOptListener uiOptListener;


    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        // Reads the default display's metrics on each call and stores the height in mScreenHeight.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        return mScreenHeight;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public int getScreenWidth(Context context) {
        // Measured only while the cached width is 0; later calls return that value even after
        // rotation.
        if (mScreenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
        }
        return mScreenWidth;
    }


    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mOnCloseClickListener = listener;
    }

    public LaputaCommonImageView getCivVideoCover() {
        return mCivVideoCover;
    }

    public LaputaCommonImageView getCivVideoCoverImg() {
        return mCivOverCoverImg;
    }

    public void setOnCoverImgClickListener(OnCoverImgClickListener listener) {
        mOnCoverImgClickListener = listener;
    }

    public ImageView getIvStatusBar() {
        return mIvStatusBar;
    }

    /**
     * 设置当前页面VideoView是否是沉浸式状态
     *
     * @param isImmersionBar 是否是沉浸式状态
     */
    public void setImmersionBar(boolean isImmersionBar) {
        // Sizes the status-bar placeholder to the system status bar height when immersive,
        // otherwise collapses it to 0.
        if (mIvStatusBar != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvStatusBar.getLayoutParams();
            layoutParams.height = isImmersionBar ? getStatusBarHeight(getContext()) : 0;
            mIvStatusBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the framework dimen status_bar_height; returns 0 when the context is null or the
     * resource is missing.
     */
    public int getStatusBarHeight(Context context) {
        if (context != null) {
            int statusBarHeightSystem = 0;
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeightSystem = context.getResources().getDimensionPixelSize(resId);
            }
            return statusBarHeightSystem;
        }
        return 0;
    }

    public ImageView getIvVideoBack() {
        return mIvVideoBack;
    }

    /**
     * isHide* keep a bar hidden through show(); isAutoHide* set to false stop show and hide from
     * touching that bar at all.
     */
    private boolean isHideTopBar;
    private boolean isHideBottomBar;
    //是否需要自动隐藏功能
    private boolean isAutoHideBottomBar = true;
    private boolean isAutoHideTopBar = true;

    // 显示播放器控制区，autoHide为true时5秒后隐藏
    public void show(boolean autoHide) {
        // Animates in each allowed bar that is not yet visible, then re-arms auto-hide: any
        // pending MSG_HIDE is removed, and a new one is sent 5 s later when autoHide is true and
        // isHideControlPanl is false.
        LaputaLogger.d(TAG, "show");
        if (ctrlViewListener != null) {
            ctrlViewListener.show();
        }
        if (isAutoHideTopBar && !isHideTopBar && mClTop.getVisibility() != View.VISIBLE) {
            mClTop.setVisibility(View.VISIBLE);
            Animation animation = VideoPlayUtil.getAnimation(getContext(), R.anim.vd_option_entry_from_top, null);
            mClTop.clearAnimation();
            mClTop.startAnimation(animation);
        }
        if (isAutoHideBottomBar && !isHideBottomBar && mClBottom.getVisibility() != View.VISIBLE) {
            Animation animation = VideoPlayUtil.getAnimation(getContext(), R.anim.vd_option_entry_from_bottom, null);
            mClBottom.setVisibility(View.VISIBLE);
            mClBottom.clearAnimation();
            mClBottom.startAnimation(animation);
        }
        mHandler.removeMessages(MSG_HIDE);
        if (autoHide && !isHideControlPanl) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE), SHOW_TIME_MAX);
        }
    }

    // 隐藏播放器控制区
    public void hide() {
        // Pending auto-hide is removed first so it does not fire again after a manual hide; each
        // allowed visible bar gets its leave animation and goes GONE.
        mHandler.removeMessages(MSG_HIDE);
        if (ctrlViewListener != null) {
            ctrlViewListener.hide();
        }
        if (isAutoHideTopBar && mClTop.getVisibility() == View.VISIBLE) {
            mClTop.clearAnimation();
            Animation animation = VideoPlayUtil.getAnimation(getContext(), R.anim.vd_option_leave_from_top, null);
            mClTop.startAnimation(animation);
            mClTop.setVisibility(View.GONE);
        }
        if (isAutoHideBottomBar && mClBottom.getVisibility() == View.VISIBLE) {

            mClBottom.clearAnimation();
            Animation animation = VideoPlayUtil.getAnimation(getContext(), R.anim.vd_option_leave_from_bottom, null);
            mClBottom.startAnimation(animation);
            mClBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 直接隐藏顶部或底部操作栏
     *
     * @param hide
     */
    public LaputaVideoView hideTopBar(boolean hide) {
        // Shows or hides the bar at once without animation; true also keeps show() from bringing
        // it back.
        this.isHideTopBar = hide;
        mClTop.setVisibility(isHideTopBar ? View.GONE : View.VISIBLE);
        return this;
    }

    public LaputaVideoView hideBottomBar(boolean hide) {
        this.isHideBottomBar = hide;
        mClBottom.setVisibility(isHideBottomBar ? View.GONE : View.VISIBLE);
        return this;
    }

    public LaputaVideoView autoHideBottomBar(boolean autoHide) {
        this.isAutoHideBottomBar = autoHide;
        return this;
    }

    public LaputaVideoView autoHideTopBar(boolean autoHide) {
        this.isAutoHideTopBar = autoHide;
        return this;
    }

    /**
     * 视频源相同时调用onResume()，避免播放进度回到零；视频源不同时重新设置视频源
     *
     * @param videoPath
     * @param zero
     * @return
     */
    public LaputaVideoView startPlay(String videoPath, int zero) {

        // For the same non-empty path, resumes through onResume when autoplay is on and mStatus is
        // not playing, which restarts only if onPause saw it playing. For a new path, loads with
        // autoplay at the given start position, or loads without playing when autoplay is off or
        // mStatus is already playing.
        if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.equals(videoPath)) {
            //自动播放时才恢复播放
            if (mIsAutoPlay && !isPlaying()) {
                onResume();
            }
        } else {
            if (mIsAutoPlay && !isPlaying()) {
                setPlaySource(videoPath, zero);
            } else {
                setPlaySourceWithoutPlay(videoPath);
            }

        }
        return this;
    }

    /**
     * 显示返回按钮
     * @param show
     */
    public LaputaVideoView setShowBack(boolean show) {
        mIvVideoBack.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public interface OnCoverImgClickListener {
        void onCoverImgClick(LaputaCommonImageView civCover);
    }

    public interface OnCloseClickListener {
        void onCloseClick(boolean isFullScreen);
    }

    public interface OnBackClickListener {
        void onBackClick(boolean isFullScreen);
    }

    public interface UIOptListener {
        void onCartBagOpen(boolean isOpen);

        void onCartBagClose(boolean isOpen);

        void onZanClick();

        //横屏时为true
        void setCloseFullScreenVisibility(boolean visibility);

        void onSendDanMu(String content);

        void onShowInputDialog();
    }

    public void setOnPlayCompletionListener(OnPlayCompletionListener listener){
        mOnPlayCompletionListener = listener;
    }
    public interface OnPlayCompletionListener{
        void onPlayCompletion();
    }

    public ConstraintLayout getVideoContentView() {
        return mClVideoContent;
    }

    public ConstraintLayout getErrorView() {
        return mClError;
    }

    /**
     * 给视频添加圆角
     * @param dpValue dp
     */
    public void setVideoCornerRadius(int dpValue){
        // Rounds both the video content and the error panel so the panel keeps the video's
        // corners.
        LaputaCellUtils.clipViewCornerByDp(mClVideoContent,dpValue);
        LaputaCellUtils.clipViewCornerByDp(mClError,dpValue);
    }

    /**
     * 设置中间开始播放按钮据顶部边距
     * @param topMargin 据顶部边距 单位px
     */
    public void setPlayButtonMargin(Integer topMargin){
        setPlayButtonMargin(topMargin,null);
    }

    /**
     * 设置中间开始播放按钮据顶部、左侧边距，为null时恢复居中
     * @param topMargin 据顶部边距 单位px
     * @param leftMargin 据左侧边距 单位px
     */
    public void setPlayButtonMargin(Integer topMargin,Integer leftMargin){
        // Only ConstraintLayout params are changed. A top margin drops the bottom-to-parent
        // constraint so the button sits that far below the top; null restores bottomToBottom to
        // the parent with zero margin. The left margin works the same way with the right
        // constraint.
        ViewGroup.LayoutParams param = mCivStartPlayBig.getLayoutParams();
        if (param instanceof ConstraintLayout.LayoutParams){
            ConstraintLayout.LayoutParams constraintParam = (ConstraintLayout.LayoutParams)param;
            if (topMargin != null){
                constraintParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                constraintParam.topMargin = topMargin;
            }else {
                constraintParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintParam.topMargin = 0;
            }
            if (leftMargin != null){
                constraintParam.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                constraintParam.leftMargin = leftMargin;
            }else {
                constraintParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintParam.leftMargin = 0;
            }
        }
    }

    /**
     * When true, show(true) does not schedule auto-hide.
     */
    private boolean isHideControlPanl;
    /**
     * Set through setPlaySourceWithoutPlay(path, flag); lets onPrepared turn the bar's progress
     * into a seek.
     */
    private boolean isFromComment;
    /**
     * Live mode skips completion handling and stall detection, reports -1 as the position and
     * seeks to 0 before starting.
     */
    private boolean isLive;
    /**
     * Sent 15 s after showLoading; removed by hideLoading, setVideoTailUi and onDestroy.
     */
    private static final int MSG_TIME_OUT = 2;


    /**
     * A static class holding the view through a WeakReference, so delayed messages in the queue do
     * not keep a discarded view reachable; messages that arrive after the view is collected are
     * dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<LaputaVideoView> mView;

        public MyHandler(LaputaVideoView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LaputaVideoView videoView = mView.get();
            if (videoView != null) {
                switch (msg.what) {
                    // Progress loop: resync, then reschedule after 100 ms only while mStatus is
                    // STATE_PLAYING, so any state change ends the loop until startPlay, onInfo or
                    // a drag restarts it.
                    case MSG_SHOW_PROGRESS:
                        videoView.syncProgress();
                        // 播放过程中不断更新进度
                        if (videoView.mStatus == STATE_PLAYING) {
                            sendMessageDelayed(obtainMessage(MSG_SHOW_PROGRESS), 100);
                        }
                        break;
                    case MSG_TIME_OUT:

                        videoView.showLoadErrorLayout();
                        break;
                    case MSG_HIDE:
                        videoView.hide();
                        break;
                    // Reschedules itself every 2000 ms while playing and does nothing else;
                    // pausePlay, stopPlay, dragging and onDestroy remove it.
                    case MSG_HANDLER_SPEED:
                        if (videoView.mStatus == STATE_PLAYING)
                            sendMessageDelayed(obtainMessage(MSG_HANDLER_SPEED), 2000);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

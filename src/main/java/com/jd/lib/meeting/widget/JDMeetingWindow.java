/*
 * Shows a draggable floating overlay for a running meeting and keeps its content in step with the
 * room's meeting and member callbacks. The constructor inflates the layout and computes a start
 * position, show() adds the view to the WindowManager, initialises the video surface and registers
 * this object as a listener, and dismiss() undoes all of that. Touch handling moves the window
 * with the finger, snaps it to the nearer side edge on release, and forwards taps to a
 * WindowClickListener. The callbacks switch between a call panel (status text or call timer) and a
 * video panel (a member's render or avatar). They share displayPinApp, canSwitch and the surface
 * tag that holds a WeakReference to the render currently drawn, and most UI work is posted through
 * the RtcUtils.getMain() handler.
 */
package com.jd.lib.meeting.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jdrtc.MemberMicStatus;
import com.jd.jdrtc.MemberParticipateStatus;
import com.jd.jdrtc.MemberVoiceStatus;
import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.sdk.ImageLoaderInterface;
import com.jd.lib.avsdk.utils.DpiUtils;
import com.jd.lib.avsdk.utils.RtcUtils;
import com.jd.lib.meeting.RoomClient;
import com.jd.lib.meeting.RoomRender;
import com.jd.lib.meeting.event.MeetingStateInterface;
import com.jd.lib.meeting.event.MemberStateInterface;
import com.jd.lib.meeting.utils.MeetingLog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * One instance belongs to one conference, chosen by instanceId, and it both receives meeting-level
 * callbacks and member-level callbacks from that conference's RoomClient.
 */
public class JDMeetingWindow implements MeetingStateInterface, MemberStateInterface {
    private static final String TAG = "JDMeetingWindow";
    private WindowClickListener mListener;
    private Context mContext;
    private int currentX;
    private int currentY;
    /**
     * Offset of the finger inside the view at ACTION_DOWN, subtracted during moves so the window
     * does not jump to put its corner under the finger.
     */
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    /**
     * Raw position at ACTION_DOWN; ACTION_UP compares it with the last move position to tell a tap
     * from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Edge-snap animation started by reset(); kept so a new touch or dismiss() can cancel it
     * before it moves the window again.
     */
    private ValueAnimator animator;
    private final WindowManager mWindowManager;
    /**
     * Layout params handed to the WindowManager; show() builds a new set, and updateViewPosition()
     * changes x and y on that same object.
     */
    private WindowManager.LayoutParams mParams;
    private View mRootView;
    private RelativeLayout meetingZoomCallLayout;
    private ImageView meetingZoomCallHangup;
    private ImageView meetingZoomCallStart;
    private TextView meetingZoomCallText;
    private RelativeLayout meetingZoomVideoLayout;
    private SurfaceViewRenderer meetingZoomVideoSurface;
    private ImageView meetingZoomVideoIcon;
    private TextView meetingZoomVideoText;
    private RelativeLayout meetingZoomBottomLayout;
    private ImageView meetingZoomBottomSpeaker;
    private ImageView meetingZoomBottomVideo;
    private RoomClient roomClient;
    private LinearLayout meetingZoomLayout;
    private TextView tvVoiceTime;
    private final String instanceId;
    /**
     * Pin-app key of the member whose video or avatar is displayed, or null when the call panel is
     * showing; showTimerText() does nothing while it is empty.
     */
    private String displayPinApp = null;
    /**
     * Window size in pixels passed by the caller, used for the overlay params, the start position
     * and edge snapping.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Screen size read once in the constructor, so snapping uses these values even if the screen
     * later rotates.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * 是否允许切换
     */
    private boolean canSwitch = true;
    /**
     * Sets canSwitch back to true; dismiss() removes any pending post of it from the main handler.
     */
    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            canSwitch = true;
        }
    };

    /**
     * Step order matters: initView() must find the child views before initBottomResource() sets
     * their icons, and initCallback() must fetch roomClient before initBottomResource() reads its
     * flags. The window is not added to the screen here; that happens in show().
     */
    public JDMeetingWindow(final Context context, int viewWidth, int viewHeight, String instanceId) {
        mContext = context.getApplicationContext();
        this.instanceId = instanceId;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mRootView = LayoutInflater.from(context.getApplicationContext())
                                  .inflate(R.layout.meeting_zoom_window, null, false);
        mRootView.setKeepScreenOn(true);
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mScreenWidth = DpiUtils.screenWidth();
        mScreenHeight = DpiUtils.screenHeight();
        initView();
        initCallback();
        initBottomResource();
        initTouchEvent();
        initViewPosition(mScreenWidth, mScreenHeight, mViewWidth, mViewHeight);
    }

    private void initCallback() {
        // The meeting-state listener is registered here and again in show(); dismiss() unregisters
        // it.
        roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
        roomClient.registMeetingStateListener(this);
    }

    private void initView() {
        meetingZoomLayout = mRootView.findViewById(R.id.meeting_zoom_layout);
        meetingZoomCallLayout = mRootView.findViewById(R.id.meeting_zoom_call_layout);
        meetingZoomCallHangup = mRootView.findViewById(R.id.meeting_zoom_call_hangup);
        meetingZoomCallStart = mRootView.findViewById(R.id.meeting_zoom_call_start);
        meetingZoomCallText = mRootView.findViewById(R.id.meeting_zoom_call_text);
        meetingZoomVideoLayout = mRootView.findViewById(R.id.meeting_zoom_video_layout);
        meetingZoomVideoSurface = mRootView.findViewById(R.id.meeting_zoom_video_surface);
        meetingZoomVideoIcon = mRootView.findViewById(R.id.meeting_zoom_video_icon);
        meetingZoomVideoText = mRootView.findViewById(R.id.meeting_zoom_video_text);
        meetingZoomBottomLayout = mRootView.findViewById(R.id.meeting_zoom_bottom_layout);
        meetingZoomBottomSpeaker = mRootView.findViewById(R.id.meeting_zoom_bottom_speaker);
        meetingZoomBottomVideo = mRootView.findViewById(R.id.meeting_zoom_bottom_video);
    }

    private void initBottomResource() {
        // The speaker and video icons reflect the room client's flags when the window is built.
        if (roomClient.isOpenSpeaker) {
            meetingZoomBottomSpeaker.setImageResource(R.drawable.meeting_zoom_speaker_active);
        } else {
            meetingZoomBottomSpeaker.setImageResource(R.drawable.meeting_zoom_speaker_close);
        }

        if (roomClient.isOpenVideo) {
            meetingZoomBottomVideo.setImageResource(R.drawable.meeting_zoom_video_active);
        } else {
            meetingZoomBottomVideo.setImageResource(R.drawable.meeting_zoom_video_close);
        }
    }

    /**
     * Returns 0, so raw touch Y values and the stored Y position are used without any status-bar
     * offset.
     */
    private int getStatusBarHeight() {
        return 0;
    }

    /**
     * Places the window against the right edge, one window-height down from the top; for example a
     * 1080-pixel-wide screen with a 300x400 window gives x = 780 and y = 0 + 400 = 400.
     */
    private void initViewPosition(int screenWidth, int screenHeight, int windowWidth, int windowHeight) {
        currentX = screenWidth - windowWidth;
        currentY = getStatusBarHeight() + windowHeight;
    }

    private int mStatusBarHeight;

    /**
     * Drags the overlay by its root view and tells a tap from a drag.
     */
    private void initTouchEvent() {
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops any running snap animation so it does not fight the finger for the
                        // window position.
                        cancelAnim();
                        xInView = event.getX();
                        yInView = event.getY();
                        xInScreen = xDownInScreen = event.getRawX();
                        yInScreen = yDownInScreen = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        // The new top-left corner is the finger's raw position minus its offset
                        // inside the view; for example a raw X of 500 with an X offset of 40 puts
                        // the window at x = 460.
                        updateViewPosition((int) (xInScreen - xInView), (int) (yInScreen - yInView));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Exact float equality, so any movement at all between down and up is
                        // treated as a drag and triggers snapping instead of a click.
                        if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                            onClick();
                        } else {
                            reset();
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this listener
                // after ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * Snaps the window horizontally to whichever side edge is closer and keeps its vertical
     * position. On a tie the left edge wins because leftX is tested first. Example: with a 1080
     * screen, a 300 window and startX = 600, leftX = 600 and rightX = 180, so the window slides to
     * 1080 - 300 = 780.
     */
    private void reset() {
        final int startX = currentX;
        final int endY = currentY;
        int leftX = startX;
        int rightX = mScreenWidth - startX - mViewWidth;
        int minX = Math.min(leftX, rightX);
        boolean nextStepXAnim = true;
        int nextStepX = startX;
        if (minX == leftX) {
            nextStepX = 0;
        } else if (minX == rightX) {
            nextStepX = mScreenWidth - mViewWidth;
        } else {
            nextStepXAnim = false;
        }
        if (nextStepXAnim) {
            // Animates x from the current position to the chosen edge over 300 ms, moving the
            // window on every frame through updateViewPosition() while y stays at endY.
            animator = ValueAnimator.ofInt(startX, nextStepX);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int x = (int) animation.getAnimatedValue();
                    updateViewPosition(x, endY);
                }
            });
            animator.start();
        } else {
            animator = ValueAnimator.ofInt(endY, endY);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int y = (int) animation.getAnimatedValue();
                    updateViewPosition(startX, y);
                }
            });
            animator.start();
        }
    }

    /**
     * Taps are ignored when no listener has been set.
     */
    private void onClick() {
        if (mListener != null) {
            mListener.onClick(mContext, mRootView);
        }
    }

    /**
     * show() replaces whatever is set here with its own newly built params.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * The isWindowShowing flag lives on the shared RoomClient, so a second show() for the same
     * room client returns at once while a window is up.
     */
    public void show() {
        if (roomClient.isWindowShowing) {
            return;
        }
        MeetingLog.d(TAG, "JDMeetingWindow show start", false, null);
        roomClient.isWindowShowing = true;
        mParams = new WindowManager.LayoutParams();
        mParams.packageName = mContext.getPackageName();
        mParams.width = mViewWidth;
        mParams.height = mViewHeight;
        // Not focusable, so key input keeps going to the app window underneath. Layout-in-screen
        // makes x and y screen coordinates, matching the raw touch values.
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Top-left gravity makes params.x and params.y offsets from the screen's top-left corner,
        // the same frame that currentX and currentY use.
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        ///背景透明
        mParams.format = 1;
        mParams.x = currentX;
        mParams.y = currentY;
        mWindowManager.addView(mRootView, mParams);
        // The surface is initialised with the room's shared EGL context so the room's renders can
        // draw into it. The render event callbacks are left empty.
        meetingZoomVideoSurface.init(
                JDConferenceManager.getInstance(instanceId).getRoomEglBase().getEglBaseContext(),
                new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() {
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    }
                });
        meetingZoomVideoSurface.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        // Puts this SurfaceView's surface above other surfaces while keeping it under the window's
        // regular views.
        meetingZoomVideoSurface.setZOrderMediaOverlay(true);
        roomClient.registMeetingStateListener(this);
        // Registers for both kinds of callbacks; dismiss() unregisters both.
        roomClient.registMemberStateListener(this);
        // While an incoming invitation is pending, shows the call panel with the wait-for-answer
        // text instead of video.
        if (roomClient.currentState == RoomClient.State.RECEIVE_INVITING) {
            meetingZoomVideoLayout.setVisibility(View.GONE);
            meetingZoomCallLayout.setVisibility(View.VISIBLE);
            meetingZoomCallHangup.setVisibility(View.GONE);
            meetingZoomCallStart.setVisibility(View.VISIBLE);
            meetingZoomCallText.setTextColor(mContext.getResources().getColor(R.color.m_333333));
            meetingZoomCallText.setText(R.string.meeting_wait_answer);
        } else if (roomClient.isRoomJoined()) {
            meetingZoomCallHangup.setVisibility(View.GONE);
            meetingZoomCallStart.setVisibility(View.VISIBLE);
            meetingZoomVideoLayout.setVisibility(View.GONE);
            meetingZoomCallLayout.setVisibility(View.VISIBLE);
            RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
            meetingZoomCallText.setTextColor(mContext.getResources().getColor(R.color.m_333333));
            // Once the call timer has started, shows the elapsed time and schedules
            // pendingVoice(), so the current speaker is picked up after 1.5 s.
            if (roomClient.getTimerStartFlag()) {
                meetingZoomCallText.setText(RtcUtils.formatTime(roomClient.getCallTime()));
                pendingVoice();
            } else {
                meetingZoomCallText.setText(R.string.meeting_wait_answer);
            }
            // Clears displayPinApp because no member's video is on screen at this point.
            displayPinApp = null;
        }
    }

    /**
     * Finds the render bound to the surface through the surface_render tag and stops it only while
     * it still has a target, passing freeLastRender through. It then marks that render with state
     * 2. It does nothing when the tag is missing or the weak reference has been cleared.
     */
    private void stopLastRender(boolean freeLastRender) {
        Object tag = meetingZoomVideoSurface.getTag(R.id.surface_render);
        if (tag != null) {
            WeakReference<RoomRender> innerRender;
            innerRender = (WeakReference<RoomRender>) tag;
            if (innerRender.get() != null && innerRender.get().getTarget() != null) {
                RoomRender innerRender1 = innerRender.get();
                innerRender1.stopRender(freeLastRender);
                innerRender1.state = 2;
            }
        }
    }

    /**
     * Returns the render recorded in the surface tag, or null when there is no tag or its referent
     * has been collected.
     */
    private RoomRender getLastRender() {
        Object tag = meetingZoomVideoSurface.getTag(R.id.surface_render);
        if (tag != null) {
            WeakReference<RoomRender> innerRender;
            innerRender = (WeakReference<RoomRender>) tag;
            if (innerRender.get() != null) {
                return innerRender.get();
            }
        }
        return null;
    }

    /**
     * Pending switch and voice posts are removed first so they cannot run after teardown. The
     * render is stopped and the surface released even if the window is not showing, while
     * removeView() runs only when the shared flag says the view was added.
     */
    public void dismiss() {
        MeetingLog.d(TAG, "startFloat------------------dismiss  isShow = " + roomClient.isWindowShowing, false, null);
        RtcUtils.getMain().removeCallbacks(switchRunnable);
        RtcUtils.getMain().removeCallbacks(voiceRunnable);
        if (meetingZoomVideoSurface != null) {
            stopLastRender(false);
            meetingZoomVideoSurface.release();
        }
        if (roomClient.isWindowShowing) {
            cancelAnim();
            mWindowManager.removeView(mRootView);
            roomClient.isWindowShowing = false;
        }
        JDConferenceManager.getInstance(instanceId).getRoomClient().unRegistMeetingStateListener(this);
        JDConferenceManager.getInstance(instanceId).getRoomClient().unRegistMemberStateListener(this);
    }

    /**
     * Writes only the coordinates that changed into the params and cached fields. Any exception
     * from updateViewLayout(), such as when the view is not attached to the window manager, is
     * swallowed, so a move after dismissal has no effect.
     */
    private void updateViewPosition(int x, int y) {
        if (currentX != x) {
            mParams.x = x;
            currentX = x;
        }
        if (currentY != y) {
            mParams.y = y;
            currentY = y;
        }
        try {
            mWindowManager.updateViewLayout(mRootView, mParams);
        } catch (Exception e) {
            //ignore error
        }
    }

    private void cancelAnim() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setWindowClickListener(WindowClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the application context held by the window, not the context passed to the
     * constructor.
     */
    public interface WindowClickListener {
        void onClick(Context applicationContext, View view);
    }

    /**
     * Shows the timer text reported by the room client, posted through the main handler so the
     * TextView is changed on that thread, with an opaque ARGB text color.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onTimeCallback(String time) {
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                meetingZoomCallText.setText(time);
                meetingZoomCallText.setTextColor(0xFF333333);
            }
        });
    }

    /**
     * Shows the start icon and hides the hang-up icon on the call panel.
     */
    @Override
    public void startMeeting() {
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                meetingZoomCallHangup.setVisibility(View.GONE);
                meetingZoomCallStart.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Switches to the call panel with the finished text and hang-up icon, then either at once or
     * after 1500 ms dismisses the window through the room client. It hangs up first unless
     * fromRemove is true.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void closeMeeting(final boolean fromRemove, final boolean delay) {
        MeetingLog.d("TAG", "room_render_test JDMeetingWindow_closeMeeting fromRemove : " + fromRemove, false, null);
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                meetingZoomVideoLayout.setVisibility(View.GONE);
                meetingZoomCallLayout.setVisibility(View.VISIBLE);
                meetingZoomCallHangup.setVisibility(View.VISIBLE);
                meetingZoomCallStart.setVisibility(View.GONE);
                meetingZoomCallText.setTextColor(0xFFF24D0C);
                meetingZoomCallText.setText(R.string.meeting_zoom_finish);
                if (delay) {
                    RtcUtils.getMain().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
                            if (!fromRemove) {
                                roomClient.hangupSafe(false);
                            }
                            roomClient.dismissMeetingWindow();
                        }
                    }, 1500);
                } else {
                    RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
                    if (!fromRemove) {
                        roomClient.hangupSafe(false);
                    }
                    roomClient.dismissMeetingWindow();
                }
            }
        });
    }

    /**
     * Decides what the video panel shows for a member whose state changed. It first cancels any
     * pending voiceRunnable and ignores everything until the meeting has started. For the local
     * member it shows the local render when the speaker is on and mic and voice are active. For
     * others with an open mic and voice on, it binds their remote render to the surface, or shows
     * their avatar if their video is off.
     */
    @Override
    public void handleVideo(final UserInfo item) {
        MeetingLog.d(TAG, "handleVideo item.pin app = " + item.getPinApp() + " item.isVideoEnable = " + item.isVideoEnable() + " item.mvs = " + item.getMvs(), false, null);
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                RtcUtils.getMain().removeCallbacks(voiceRunnable);
                RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
                if (!roomClient.isMeetingStart) {
                    return;
                }
                if (roomClient.mCurrentMember.getPinApp().equals(item.getPinApp())) {
                    int mms = item.getMms();
                    int mvs = item.getMvs();
                    if (roomClient.isOpenSpeaker && mms == MemberMicStatus.kMemberMicOpened.swigValue() && mvs == com.jd.jdrtc.MemberVoiceStatus.kMemberVoiceOn.swigValue()) {
                        RoomRender localRender = JDConferenceManager.getInstance(instanceId).getLocalRender();
                        // A render with state 0 is not yet usable, so nothing is switched to it.
                        if (localRender == null || localRender.state == 0) {
                            return;
                        }
                        RoomRender lastRender = getLastRender();
                        // Switches when no render is bound, the bound one is free, or a different
                        // render is bound; the comparison is by identity. The local render already
                        // on the surface is left alone.
                        if (lastRender == null || lastRender.isFree() ||
                                localRender != getLastRender()) {
                            if (canSwitch) {
                                pendingSwitch();
                                meetingZoomVideoLayout.setVisibility(View.VISIBLE);
                                meetingZoomCallLayout.setVisibility(View.GONE);
                                showCurrentMember(localRender, roomClient, R.id.surface_render);
                                setVideoText(roomClient.mCurrentMember);
                                displayPinApp = roomClient.mCurrentMember.getPinApp();
                            }
                        }
                    }
                } else {
                    int mms = item.getMms();
                    int mvs = item.getMvs();
                    if (mms == MemberMicStatus.kMemberMicOpened.swigValue() && mvs == com.jd.jdrtc.MemberVoiceStatus.kMemberVoiceOn.swigValue()) {
                        MeetingLog.i(TAG, "handleVideo mms item.pin app = " + item.getPinApp() + " , item.isVideoEnable() " + item.isVideoEnable(), false, null);
                        // With video enabled, the member's remote render must already be in the
                        // room's render map with a nonzero state. Otherwise the update is ignored.
                        if (item.isVideoEnable()) {
                            Map<String, RoomRender> remoteRenderMap = JDConferenceManager.getInstance(instanceId).getRemoteRenderMap();
                            if (remoteRenderMap == null) {
                                return;
                            }
                            if (remoteRenderMap.get(item.getPinApp()) == null) {
                                return;
                            }
                            RoomRender remoteRender = remoteRenderMap.get(item.getPinApp());
                            if (remoteRender == null || remoteRender.state == 0) {
                                return;
                            }
                            RoomRender lastRender = getLastRender();
                            if (lastRender == null || lastRender.isFree() ||
                                    remoteRender != lastRender) {
                                if (canSwitch) {
                                    pendingSwitch();
                                    MeetingLog.i(TAG, "handleVideo mms switch item.pin app " + item.getPinApp(), false, null);
                                    meetingZoomVideoLayout.setVisibility(View.VISIBLE);
                                    meetingZoomCallLayout.setVisibility(View.GONE);
                                    meetingZoomVideoIcon.setVisibility(View.GONE);
                                    meetingZoomVideoSurface.setVisibility(View.VISIBLE);
                                    //尽可能释放上一个之前的render
                                    stopLastRender(true);
                                    remoteRender.setTarget(meetingZoomVideoSurface);
                                    remoteRender.setMirror(false);
                                    remoteRender.startRender();
                                    remoteRender.state = 2;
                                    // A WeakReference in the tag lets getLastRender() and
                                    // stopLastRender() find the bound render without the surface
                                    // keeping it alive.
                                    meetingZoomVideoSurface.setTag(R.id.surface_render, new WeakReference<>(remoteRender));
                                    MeetingLog.i(TAG, "remoteRender startRender :  " + remoteRender, false, null);
                                    setVideoText(item);
                                    displayPinApp = item.getPinApp();
                                }
                            }
                        } else {
                            meetingZoomVideoLayout.setVisibility(View.VISIBLE);
                            meetingZoomCallLayout.setVisibility(View.GONE);
                            meetingZoomVideoSurface.setVisibility(View.GONE);
                            meetingZoomVideoIcon.setVisibility(View.VISIBLE);
                            stopLastRender(true);
                            ImageLoaderInterface imageLoaderInterface = JDRtcSdk.Sdk().getMeetingImageLoader();
                            // Prefers the meeting-specific image loader and falls back to the
                            // general one; if neither is set, the avatar icon keeps its old image.
                            if (imageLoaderInterface != null) {
                                imageLoaderInterface.loadImage(meetingZoomVideoIcon, item.getAvatar());
                            } else {
                                ImageLoaderInterface imageLoader = JDRtcSdk.Sdk().getImageLoader();
                                if (imageLoader != null) {
                                    imageLoader.loadImage(meetingZoomVideoIcon, item.getAvatar());
                                }
                            }
                            MeetingLog.i(TAG, "handleVideo mms item.getAvatar :  " + item.getAvatar(), false, null);
                            setVideoText(item);
                            displayPinApp = item.getPinApp();
                        }
                    } else if (mms != MemberMicStatus.kMemberMicOpened.swigValue()) {
                        item.getMps();
                        MemberParticipateStatus.kMemberParticipateIn.swigValue();
                    }
                }
            }
        });
    }

    @Override
    public void handleToOnline(UserInfo item) {
    }

    @Override
    public void handleToOffline(final UserInfo item, final int currentMps) {
        MeetingLog.d(TAG, "handleToOnline item.isVideoEnable = " + item.isVideoEnable() + " item.mvs = " + item.getMvs(), false, null);
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted task because the callback itself reads nothing
                // from roomClient.
                if (roomClient == null) {
                    return;
                }
                roomClient.showBusy(item, currentMps);
                if (item.getPinApp().equals(displayPinApp)) {
                    showTimerText(R.color.m_333333, R.string.meeting_wait_answer);
                }
            }
        });
    }

    /**
     * Shows the local member on the surface; surfaceId is the tag key under which the render is
     * recorded. With video on, it binds and starts the local render after adjusting mirroring.
     * With video off, it hides the surface and shows an avatar instead.
     */
    private void showCurrentMember(RoomRender localRender, RoomClient roomClient, int surfaceId) {
        if (roomClient.isOpenVideo) {
            meetingZoomVideoSurface.setVisibility(View.VISIBLE);
            meetingZoomVideoIcon.setVisibility(View.GONE);
            stopLastRender(true);
            localRender.setTarget(meetingZoomVideoSurface);
            //调节镜像
            JDConferenceManager.getInstance(instanceId).getRoomClient().AutoMirrorLocalRender();
            localRender.startRender();
            localRender.state = 2;
            meetingZoomVideoSurface.setTag(surfaceId, new WeakReference<>(localRender));
            MeetingLog.i(TAG, "handleVideo localRender startRender : localRender " + localRender, false,
                    null);
        } else {
            meetingZoomVideoSurface.setVisibility(View.GONE);
            meetingZoomVideoIcon.setVisibility(View.VISIBLE);
            stopLastRender(true);
            MeetingLog.d(TAG, "JDMeetingWindow showCurrentMember isClientCall = " + roomClient.isClientCall, false,
                    null);
            // For a client call, the avatar is loaded by the meeting-info interface from pin and
            // app id. Otherwise it is loaded by URL from the current member.
            if (roomClient.isClientCall) {
                MeetingLog.d(TAG,
                        "JDMeetingWindow_showCurrentMember_isClientCall pin = " + roomClient.mCurrentMember.getPin() + " appId = " +
                                roomClient.mCurrentMember.getAppId(), false, null);
                if (roomClient.getMeetingInfoInterface() != null) {
                    roomClient.getMeetingInfoInterface()
                              .onMemberAvatarLoad(roomClient.mCurrentMember.getPin(),
                                      roomClient.mCurrentMember.getAppId()
                                      , meetingZoomVideoIcon);
                }
            } else {
                String url = roomClient.mCurrentMember.getAvatar();
                ImageLoaderInterface imageLoaderInterface = JDRtcSdk.Sdk().getMeetingImageLoader();
                // The meeting loader is used only for a non-empty URL; otherwise the general
                // loader gets the URL, even when it is empty.
                if (imageLoaderInterface != null && !TextUtils.isEmpty(url)) {
                    imageLoaderInterface.loadImage(meetingZoomVideoIcon, url);
                } else {
                    ImageLoaderInterface imageLoader = JDRtcSdk.Sdk().getImageLoader();
                    if (imageLoader != null) {
                        imageLoader.loadImage(meetingZoomVideoIcon, url);
                    }
                }
                MeetingLog.i(TAG, "showCurrentMember loadImage", false,
                        null);
            }
        }
    }

    /**
     * Hides the name label when there is no user or the name is empty, and shows it with the name
     * otherwise.
     */
    private void setVideoText(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getName())) {
            meetingZoomVideoText.setText("");
            meetingZoomVideoText.setVisibility(View.GONE);
        } else {
            meetingZoomVideoText.setVisibility(View.VISIBLE);
            meetingZoomVideoText.setText(userInfo.getName());
        }
    }

    public void updateAudioTime() {

    }

    /**
     * Returns the conference's member list on each call; handleAddNew() calls it several times in
     * a row.
     */
    public CopyOnWriteArrayList<UserInfo> getMemberDataList() {
        return JDConferenceManager.getInstance(instanceId).getMemberDataList();
    }

    @Override
    public void handleSelf() {
    }

    @Override
    public void joinVideoSuccess() {
    }

    /**
     * Reacts to a newly added member who counts as taking part: in the meeting, being invited,
     * calling by PSTN, entering, or having answered. It inserts that member into the member list
     * and creates a remote render for them on the main handler.
     */
    @Override
    public void handleAddNew(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        MeetingLog.d(TAG, "handleAddNew item.pin = " + userInfo.getPin() + " item.isVideoEnable = " + userInfo.isVideoEnable() + " item.mvs = " + userInfo.getMvs() + " item.mms = " + userInfo.getMms(), false, null);
        int isIn = MemberParticipateStatus.kMemberParticipateIn.swigValue();
        int isInvite = MemberParticipateStatus.kMemberParticipateInviting.swigValue();
        int isClientCall = MemberParticipateStatus.kMemberParticipatePSTNCalling.swigValue();
        int isEntering = MemberParticipateStatus.kMemberParticipateEntering.swigValue();
        //判断是否是在会中的参会成员
        boolean is_in_meeting_or_inviting = userInfo.getMps() == isIn || userInfo.getMps() == isInvite || userInfo.isAnswer() || userInfo.getMps() == isClientCall || userInfo.getMps() == isEntering;
        if (is_in_meeting_or_inviting) {
            MeetingLog.d(TAG, "handleAddNew is_in_meeting_or_inviting  pin = " + userInfo.getPin(), false, null);
            // Inserts the new member just before the list's last entry, which stays last. For
            // example [A, B, C] becomes [A, B, new, C]. An empty or null list is left unchanged.
            if (getMemberDataList() != null && getMemberDataList().size() > 0) {
                UserInfo remove = getMemberDataList().remove(getMemberDataList().size() - 1);
                getMemberDataList().add(userInfo);
                getMemberDataList().add(remove);
            }
            final String pinAndApp = userInfo.getPinApp();
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    addMemberAndDisplay(userInfo, pinAndApp);
                }
            });
        }
    }

    /**
     * Only a false value acts: it returns the window to the call panel with the wait-for-answer
     * text, or with the timer once it has started.
     */
    @Override
    public void handleVoice(boolean b) {
        if (!b) {
            showTimerText(R.color.m_333333, R.string.meeting_wait_answer);
        }
    }

    /**
     * Returns the window from a member's video to the call panel. Both guards are checked before
     * posting and again inside the task, because displayPinApp or the meeting state may change
     * before it runs.
     */
    private void showTimerText(final int color, final int displayText) {
        if (TextUtils.isEmpty(displayPinApp)) {
            return;
        }
        if (!JDConferenceManager.getInstance(instanceId).getRoomClient().isMeetingStart) {
            return;
        }
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(displayPinApp)) {
                    return;
                }
                if (!JDConferenceManager.getInstance(instanceId).getRoomClient().isMeetingStart) {
                    return;
                }
                // Only a joined room goes back to the call panel. In every case displayPinApp is
                // cleared and any pending voice lookup is cancelled.
                if (roomClient.isRoomJoined()) {
                    meetingZoomCallHangup.setVisibility(View.GONE);
                    meetingZoomCallStart.setVisibility(View.VISIBLE);
                    meetingZoomVideoLayout.setVisibility(View.GONE);
                    meetingZoomCallLayout.setVisibility(View.VISIBLE);
                    //这里需要重置
                    stopLastRender(true);
                    RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
                    meetingZoomCallText.setTextColor(mContext.getResources().getColor(color));
                    if (roomClient.getTimerStartFlag()) {
                        meetingZoomCallText.setText(RtcUtils.formatTime(roomClient.getCallTime()));
                    } else {
                        meetingZoomCallText.setText(displayText);
                    }
                }
                displayPinApp = null;
                RtcUtils.getMain().removeCallbacks(voiceRunnable);
            }
        });
    }

    public Map<String, RoomRender> getRemoteRenderMap() {
        return JDConferenceManager.getInstance(instanceId).getRemoteRenderMap();
    }

    /**
     * Runs only when the room's render map has no render for this member. It creates one, stops
     * the render currently on the surface, stores the new one under the member's key, binds it to
     * the surface and records it in the tag. startRender() is not called here. An existing render
     * leaves the window unchanged.
     */
    private void addMemberAndDisplay(UserInfo userInfo, String pinAndApp) {
        MeetingLog.d(TAG, "addMemberAndDisplay item.pin = " + userInfo.getPin() + " item.isVideoEnable = " + userInfo.isVideoEnable() + " item.mvs = " + userInfo.getMvs() + " item.mms = " + userInfo.getMms(), false, null);
        Map<String, RoomRender> roomRenderMap = getRemoteRenderMap();
        RoomRender roomRender = roomRenderMap.get(pinAndApp);
        if (roomRender == null) {
            RoomRender remoteRender = new RoomRender();
            stopLastRender(true);
            roomRenderMap.put(pinAndApp,
                    remoteRender);
            remoteRender.setTarget(meetingZoomVideoSurface);
            remoteRender.state = 2;
            meetingZoomVideoSurface.setTag(R.id.surface_render, new WeakReference<>(remoteRender));
            MeetingLog.i(TAG, "addMemberAndDisplay remoteRender " + remoteRender, false,
                    null);
            setVideoText(userInfo);
        }
    }

    /**
     * After the meeting starts, scans the member list in order and passes only the first member
     * who is in the meeting with an open mic and voice on to handleVideo(). Nothing happens when
     * the list is null or no member matches.
     */
    private final Runnable voiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (JDConferenceManager.getInstance(instanceId).getRoomClient().isMeetingStart) {
                CopyOnWriteArrayList<UserInfo> memberDataList = JDConferenceManager.getInstance(instanceId).getMemberDataList();
                if (memberDataList == null) {
                    return;
                }
                for (UserInfo item : memberDataList) {
                    if (item.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue() && item.getMms() == MemberMicStatus.kMemberMicOpened.swigValue() && item.getMvs() == com.jd.jdrtc.MemberVoiceStatus.kMemberVoiceOn.swigValue()) {
                        MeetingLog.d(TAG, "handleVideo voiceRunnable item.getPinApp: " + item.getPinApp(), false, null);
                        handleVideo(item);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Removing before posting means at most one lookup is pending, and each call restarts the 1500
     * ms delay.
     */
    private void pendingVoice() {
        RtcUtils.getMain().removeCallbacks(voiceRunnable);
        RtcUtils.getMain().postDelayed(voiceRunnable, 1500);
    }


    private void pendingSwitch() {
    }

    private String getInitContent(){
        return "等待接听";
    }
}

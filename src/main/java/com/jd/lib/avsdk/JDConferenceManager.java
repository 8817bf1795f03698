/*
 * Runs one-to-one audio and video calls on top of the native endpoint and video-media interfaces,
 * and hands multi-party rooms to a RoomClient that init builds. Native callbacks reach this class
 * through a ConferenceCallback that forwards to it. Many of them clone the conference id and queue
 * work on a single-thread executor, where the work runs under this object's monitor, so call-state
 * changes happen one at a time. Shared state lives in mCurrent, the active conference id, and in
 * mState, which holds call state, call type and talk time. That state is broadcast to the UI
 * through EventBus and to an optional Observer through MsgToRoute. init must run before register,
 * call or any media method, and hangupSafe with resetAndRelease returns everything to idle.
 */
package com.jd.lib.avsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.jd.jdrtc.CallHangupCause;
import com.jd.jdrtc.ConferenceApplyRequest;
import com.jd.jdrtc.ConferenceCallEvent;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceInfo;
import com.jd.jdrtc.ConferenceMediaType;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConferenceMode;
import com.jd.jdrtc.ConferenceType;
import com.jd.jdrtc.ConfigurationInterface;
import com.jd.jdrtc.EndpointInterface;
import com.jd.jdrtc.InviteInfo;
import com.jd.jdrtc.KeyValuePair;
import com.jd.jdrtc.KeyValuePairList;
import com.jd.jdrtc.MediaEvent;
import com.jd.jdrtc.MemberDevicePermissionStatus;
import com.jd.jdrtc.MemberParticipateStatus;
import com.jd.jdrtc.MemberStatus;
import com.jd.jdrtc.MemberStatusList;
import com.jd.jdrtc.VideoCallHelper;
import com.jd.jdrtc.VideoCallStatus;
import com.jd.jdrtc.VideoMediaInterface;
import com.jd.jdrtc.jdrtc_configuration;
import com.jd.lib.avsdk.audio.AutoAudioManager;
import com.jd.lib.avsdk.audio.AutoAudioManagerObserver;
import com.jd.lib.avsdk.callback.ConferenceCallback;
import com.jd.lib.avsdk.callback.IEndpointCallback;
import com.jd.lib.avsdk.callback.IVideoMediaCallback;
import com.jd.lib.avsdk.event.CameraShareEvent;
import com.jd.lib.avsdk.event.HandsFreeEvent;
import com.jd.lib.avsdk.event.JDRtcHeadSetPlugReceiver;
import com.jd.lib.avsdk.event.JDRtcNetReceiver;
import com.jd.lib.avsdk.event.JDRtcState;
import com.jd.lib.avsdk.model.RtcInfo;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.ui.JDRtcVideoWindow;
import com.jd.lib.avsdk.ui.JDRtcVoiceWindow;
import com.jd.lib.avsdk.ui.view.BaseWindow;
import com.jd.lib.avsdk.ui.view.VideoRender;
import com.jd.lib.avsdk.utils.DpiUtils;
import com.jd.lib.avsdk.utils.JumpPermissionManagement;
import com.jd.lib.avsdk.utils.LogUtils;
import com.jd.lib.avsdk.utils.NotificationUtils;
import com.jd.lib.avsdk.utils.PermissionHelper;
import com.jd.lib.avsdk.utils.RingToneUtil;
import com.jd.lib.avsdk.utils.RtcUtils;
import com.jd.lib.avsdk.utils.ToastUtils;
import com.jd.lib.avsdk.utils.UIDispatcher;
import com.jd.lib.meeting.RoomClient;
import com.jd.lib.meeting.RoomEvent;
import com.jd.lib.meeting.RoomRender;
import com.jd.lib.meeting.utils.MeetingLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;

public class JDConferenceManager implements IEndpointCallback, IVideoMediaCallback, RoomEvent {

    /**
     * Public fields that hold the arguments of the last meetingCall that passed its checks;
     * meetingCall overwrites all of them together.
     */
    public String name;
    public String avatar;
    public JSONObject creator;
    public JSONArray users;
    /**
     * Copy of the invitee list given to meetingCall, or null when that list was null or empty.
     */
    public CopyOnWriteArrayList<UserInfo> thatMembers;
    /**
     * Set once the pull-video task has run, so that later "In" status updates in syncThatStatus do
     * not build another pull task for the same call; resetAndRelease clears it.
     */
    private boolean videoSourceAdded = false;

    /**
     * Holder for the default instance. Class initialization builds INSTANCE once, on the first
     * getInstance() call, without explicit locking.
     */
    private static class Singleton {

        private final static JDConferenceManager INSTANCE = new JDConferenceManager();
    }

    private static final String TAG = "JDConferenceManager";

    /**
     * Call state shared with the UI. The object itself is posted on EventBus at many transitions,
     * so subscribers read the live fields rather than a snapshot.
     */
    final JDRtcState mState;

    /**
     * Id of the active conference. The field is final and is passed to native calls, so it is
     * changed in place with Reset followed by setting the app id and number. Code throughout
     * treats an empty id as meaning no call is active.
     */
    private final ConferenceId mCurrent;

    /**
     * The remote party of the one-to-one call. It is set by call() for outgoing calls and by
     * onConferenceInviteAsync for incoming ones.
     */
    private UserInfo mThat;

    /**
     * Created lazily by getVideoCallHelper and disposed by releaseHelperSafe when a call ends.
     */
    private VideoCallHelper mHelper;

    private Timer mTimerHelper;

    /**
     * Guards startCalcTime so that only one repeating timer task runs per call; stopCalcTime
     * clears it.
     */
    private boolean mTimerStartFlag;

    /**
     * Single worker thread. Native callbacks and UI actions queue endpoint work here, so that work
     * runs strictly in submission order and never in parallel.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    private VideoMediaInterface mVideoMedia;

    /**
     * True only when the native endpoint and configuration objects were created; init also
     * requires the video media object. init and reConnectSignal do nothing while it is false.
     */
    private boolean verify;

    private String mToken;

    /**
     * Shared EGL context that the local video source and getRootEglBase use. getSharedEglBase
     * creates it lazily and resetAndRelease releases it, so each call gets a fresh one.
     */
    private EglBase mRoot;

    /**
     * Remote renders of a multi-party room, keyed by string, exposed to the room code through
     * getRemoteRenderMap.
     */
    private final ConcurrentHashMap<String, RoomRender> renderMap = new ConcurrentHashMap<>();

    private RoomRender localRender;
    private EglBase mRoomEglBase;

    @Override
    public RoomRender getLocalRender() {
        return localRender;
    }

    @Override
    public EglBase getRootEglBase() {
        // The room code and the one-to-one video source get the same EGL base from
        // getSharedEglBase.
        return getSharedEglBase();
    }

    @Override
    public ConcurrentHashMap<String, RoomRender> getRemoteRenderMap() {
        return renderMap;
    }

    @Override
    public CopyOnWriteArrayList<UserInfo> getMemberDataList() {
        return mMemberDataList;
    }

    /**
     * Logs the room client into the room named by the intent's "roomId" extra. roomClient is only
     * created by init, so init must run first.
     */
    public void initMeetingConfig(Intent intent) {
        roomClient.login(intent.getStringExtra("roomId"));
    }

    public void setMemberDataList(CopyOnWriteArrayList<UserInfo> mMemberDataList) {
        this.mMemberDataList = mMemberDataList;
    }

    /**
     * Records whether the foreground view currently shows the local camera. swapVideoRender flips
     * it, and cameraEnable(false) closes the floating video window only while it is true.
     */
    private boolean localRenderOnFront;
    private BaseWindow mWindow;

    @Override
    public EglBase getRoomEglBase() {
        // Created lazily here; initMeetingConfig also creates one eagerly, so during init this
        // branch normally finds it already set.
        if (mRoomEglBase == null) {
            mRoomEglBase = EglBase.create();
        }
        return mRoomEglBase;
    }

    private VideoSource mVideoSource;

    /**
     * One-shot flag for initVideoSourceSafety. It is set before the creation attempt, so a failed
     * attempt is not retried until resetAndRelease clears the flag.
     */
    private boolean initializedVideoSource = false;

    private JDRtcVoiceWindow mRtcVoiceWindow;

    /**
     * The single pending call timeout. getCallTimeOutTask reuses it while non-null, so every
     * removal site also nulls it to let the next timeout capture a new state.
     */
    private Runnable mCallTimeOutTask;

    private final ConferenceCallback mCallback;

    private final EndpointInterface mEndpoint;

    private final ConfigurationInterface mConfig;

    /**
     * Task that asks the endpoint to view the remote video. It is built when the peer reports
     * shared video and run either at once or later from onMediaVideoJoinedAsync, depending on
     * videoJoined.
     */
    private Runnable mPullThatVideoStream = null;

    private Context mContext;

    /**
     * These camera flags are written on the worker or by native callbacks and read on the main
     * thread, hence volatile.
     */
    private volatile boolean cameraEnable = true;

    private volatile boolean videoJoined = false;

    private volatile boolean remoteCameraEnable = true;

    private volatile boolean cameraOpened = false;

    private boolean remoteCameraOpened = false;

    private boolean isHandFree = false;

    private boolean mMute;

    private boolean mInitialized = false;

    /**
     * Built from mThis on the first syncAllState, so the local member can be skipped in the member
     * list; resetAndRelease clears it.
     */
    private ConferenceMember mLocalMember = null;

    private AutoAudioManager autoAudioManager = null;

    /**
     * Holds at most the local and remote renders of a one-to-one call, keyed by KEY_LOCAL_RENDER
     * and KEY_REMOTE_RENDER.
     */
    private final Map<Integer, VideoRender> mRenderArray;

    /**
     * Registers this object as the endpoint and video-media callback before the native endpoint is
     * created with the audio callback. verify records whether both native objects exist. No
     * Context is set here; init does that.
     */
    private JDConferenceManager() {
        mRenderArray = new ConcurrentHashMap<>(2);
        mCallback = new ConferenceCallback();
        mCallback.setEndpointCallback(this);
        mCallback.setVideoMediaCallback(this);
        mEndpoint = EndpointInterface.Create(mCallback.getAudioCallback());
        mConfig = ConfigurationInterface.Create();
        mCurrent = new ConferenceId();
        mState = new JDRtcState();
        verify = mEndpoint != null && mConfig != null;
    }


    /**
     * Extra instance for a second activity. instanceId is passed on to notifications, windows and
     * UIDispatcher so they reach the matching screen.
     */
    public JDConferenceManager(String instanceId) {
        this();
        this.instanceId = instanceId;
    }

    public ConferenceId getCurConferenceId() {
        return mCurrent;
    }

    /**
     * Shortcut that falls back to the SDK's client type and version.
     */
    public final synchronized void init(Context context) {
        init(context, null, null);
    }

    /**
     * Configures and starts the native stack once per instance, and only when verify holds; later
     * calls only recompute verify. Server, client, media and log settings go into mConfig, then
     * the endpoint and video media are initialized with it. The video media is attached to the
     * endpoint's video-call interface, and the audio manager and room client are created. An empty
     * clientType or clientVersion falls back to the SDK defaults.
     */
    public final synchronized void init(Context context, String clientType, String clientVersion) {
        if (!mInitialized && verify) {
            mInitialized = true;
            mContext = context.getApplicationContext();
            // Signalling TLS is on exactly when the configured port string equals "443"; any other
            // port, such as "80", sets "false".
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeySignalTls(), String.valueOf(TextUtils.equals(JDRtcSdk.Sdk().getServerPort(), "443")));
            String serverUrl = JDRtcSdk.Sdk().getServerTrackerUrl();
            // A tracker URL takes precedence. Explicit address and port are configured only when
            // no tracker URL is set.
            if (TextUtils.isEmpty(serverUrl)) {
                mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeySignalServerAddress(), JDRtcSdk.Sdk().getServerAddress());
                mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeySignalServerPort(), JDRtcSdk.Sdk().getServerPort());
            } else {
                mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyTrackerUrl(), serverUrl);
            }
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyClientType(), TextUtils.isEmpty(clientType) ? JDRtcSdk.Sdk().getClientType() : clientType);
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyClientVer(), (TextUtils.isEmpty(clientVersion)? JDRtcSdk.Sdk().getClientVersion() : clientVersion));
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioSampleRate(), JDRtcSdk.Sdk().getAudioSampleRate());
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioPacSize(), JDRtcSdk.Sdk().getAudioPacSize());
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecChannels(), "1"); // 1
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecRate(), JDRtcSdk.Sdk().getAudioCodecRate());
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaPlayoutDeviceIndex(), "0"); // 0
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigDisableLogEncypt(), "false"); // false
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaDisableFEC(), "true"); // true
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaEnableEncrypt(), "true"); // true
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyEnableLogToDebugConsole(), "false"); // false
            // The crash dump goes to the log directory, and the endpoint log file
            // "log-endpoint.log" goes inside the same directory.
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyCrashDumpPath(), RtcUtils.getLogPath(mContext)); // [crash-dump-path]
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyLogPath(), RtcUtils.getLogPath(mContext) + File.separator + "log-endpoint.log"); // [log-file-path]
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyEnableLogToDebugConsole(), "true"); // true
            mEndpoint.SetDebug(JDRtcSdk.Sdk().DEBUG);
            EndpointInterface.SetAndroidContext(mContext);
            mVideoMedia = VideoMediaInterface.Create();
            mConfig.SetConfigItem(jdrtc_configuration.getKConfigKeyVideoMediaLogPath(), (RtcUtils.getLogPath(mContext) + File.separator + "log-endpoint.log")); // [log-file-path]
            if (mVideoMedia != null) {
                mVideoMedia.SetAndroidContext(mContext);
            }
            // Every configuration item above, including the video media log path, is set before
            // both Init calls receive mConfig.
            mEndpoint.Init(mConfig);
            mVideoMedia.Init(mConfig);
            mEndpoint.GetVideoCallInterface().SetVideoCallMedia(mVideoMedia);
            mEndpoint.GetVideoCallInterface().SetVideoMediaCallback(mCallback.getVideoCallback());
            mEndpoint.GetVideoCallInterface().SetAndroidContext(mContext);
            mEndpoint.SdkLog("init sdk");

            // Receives device changes and posts a sticky HandsFreeEvent with the current speaker
            // state and the inverse of the observer's flag. Because the event is sticky, a screen
            // that subscribes later still gets the latest value.
            autoAudioManager = new AutoAudioManager(mContext, new AutoAudioManagerObserver() {

                @Override
                public void onDeviceChange(boolean isHandFree) {
                    EventBus.getDefault().postSticky(new HandsFreeEvent(autoAudioManager.isSpeakerOn(), !isHandFree));
                }
            });

            // Built after autoAudioManager, so the room client receives the non-null audio manager
            // and the same endpoint, media and configuration objects.
            initMeetingConfig(context, mConfig);
        }
        // Runs on every call. After a successful init, verify also reflects whether the video
        // media object exists.
        verify = verify && mVideoMedia != null;
    }

    /**
     * Attaches a view to the render for key, creating the render on first use, and starts
     * rendering. When a Context is set, the mirror argument is replaced: only the local key
     * mirrors, and only while the front camera is active. This also creates the VideoCallHelper if
     * none exists yet.
     */
    public synchronized void setSurface(int key, SurfaceViewRenderer target, boolean mirror) {
        VideoRender render = mRenderArray.get(key);
        if (render == null) {
            render = new VideoRender();
            mRenderArray.put(key, render);
        }
        if (render != null) {
            render.setTarget(target);
            if (mContext != null) {
                mirror = key == KEY_LOCAL_RENDER && getVideoCallHelper(mContext).IsCurrentCameraFront();
                render.setMirror(mirror);
            }
            render.startRender();
        }
    }

    /**
     * A null user or empty token marks registration failed and puts the room client in
     * LOGIN_FAILED without touching the endpoint. The endpoint user is switched only when the
     * token or pin changed or no user is held. A held user is updated in place so existing
     * references to mThis see the new pin and app id. Every valid call then enables and reconnects
     * signalling, and the outcome arrives through onRegisterSuccess or onRegisterFailureWithInfo.
     */
    synchronized void register(UserInfo user, String token) {
        if (user == null || TextUtils.isEmpty(token)) {
            mState.isRegisterSuccess = false;
            MeetingLog.d("manager_register_state", "register_isRegisterSuccess = " + mState.isRegisterSuccess);
            roomClient.currentState = RoomClient.State.LOGIN_FAILED;
            return;
        }

        if (!TextUtils.equals(mToken, token) || mThis == null || !TextUtils.equals(user.getPin(), mThis.getPin())) {
            mToken = token;
            roomClient.token = token;
            if (mThis != null) {
                mThis.setPin(user.getPin());
                mThis.setAppId(user.getAppId());
                roomClient.mCurrentMember = mThis;
            } else {
                 mThis = user;
                 roomClient.mCurrentMember = user;
            }
            MeetingLog.d("manager_register_state", "register22_isRegisterSuccess = " + mState.isRegisterSuccess);
            mEndpoint.SdkLog("change user" + mThis.getPin());
            mEndpoint.ChangeUserApp(mThis.getAppId(), mThis.getPin(), token);
        }

        mEndpoint.SdkLog("SetConnectEnable true");
        mEndpoint.SetConnectEnable(true);
        mEndpoint.SdkLog("ReConnectSignal");
        mEndpoint.ReConnectSignal();
    }

    /**
     * Starts an outgoing one-to-one call. It shows a busy toast and returns when callState is 1 or
     * 10 or a room is being applied for or joined, and returns quietly when not registered.
     * Otherwise it sets state 10 and single mode, and applies for a conference id if none is
     * current. onApplyConferenceIdResult continues from the reply.
     */
    synchronized void call(final UserInfo thatInfo, final int type) {
        mEndpoint.SdkLog("enter call >>>>>>>>>>>>>>>>>>");
        if (thatInfo == null) return;
        if (mState.callState == 1) {
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "正在通话中，请稍后再试！", Toast.LENGTH_LONG);
                }
            });
            return;
        }
        if (mState.callState == 10) {
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "正在呼叫中，请稍后再试！", Toast.LENGTH_LONG);
                }
            });
            return;
        }

        // 当前正在开启meeting房间开会不允许发起call
        if (roomClient.currentState == RoomClient.State.APPLY_ROOMID_SUCCESS || roomClient.isRoomJoined()) {
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "正在通话中，请稍后再试！", Toast.LENGTH_LONG);
                }
            });
            return;
        }
        mThat = thatInfo;
        mState.callType = type;
        if (!mState.isRegisterSuccess) {
            if (JDRtcSdk.Sdk().DEBUG) {
                LogUtils.e(TAG, "Register error.");
                ToastUtils.showToast("注册失败");
            }
            return;
        }
        mState.callState = 10;
        changeSingleMode(true);
        if (RtcUtils.empty(mCurrent) && mThis != null) {
            mEndpoint.SdkLog("start apply conference >>>>>>>>>>>>>>>>>>");
            ConferenceApplyRequest request = new ConferenceApplyRequest();
            // The topic is a session id that does not depend on who calls whom, because
            // getSessionId sorts both halves.
            request.setTopic(getSessionId(mThis.member_id(), mThis.member_app(), mThat.member_id(), mThat.member_app()));
            request.setSid("");
            request.setConference_type(ConferenceType.kConferenceSingle);
            // Call type 0 requests an audio conference; any other value requests video.
            request.setMedia_type(type == 0 ? ConferenceMediaType.kAudioConference : ConferenceMediaType.kVideoConference);
            request.setRemind(0);
            request.setPstn(0);
            request.setIs_secret_conference(false);
            request.setMode(ConferenceMode.kImmediateConference);
            mEndpoint.SdkLog("ApplyConferenceId");
            mEndpoint.ApplyConferenceId(request);
            // Video calls start hands-free unless a wired headset is plugged in; audio calls never
            // do.
            isHandFree = mState.callType != 0 && !JDRtcHeadSetPlugReceiver.isWiredHeadsetOn(mContext);
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    if (autoAudioManager != null) {
                        // The audio manager starts in video mode only for type 1. It is started on
                        // the main thread.
                        autoAudioManager.start(type == 1);
                    }
                }
            });
        }
    }

    /**
     * Marks registration successful. The room client moves to LOGIN_SUCCESS only from an idle or
     * login state, so an ongoing room state is not overwritten. Afterwards the endpoint is asked
     * for all related conferences.
     */
    @Override
    public void onRegisterSuccess() {
        LogUtils.d(TAG, "onRegisterSuccess");
        mState.isRegisterSuccess = true;
        MeetingLog.d("manager_register_state", "onRegisterSuccess_isRegisterSuccess = " + mState.isRegisterSuccess);
        if (roomClient.currentState == RoomClient.State.INIT || roomClient.currentState == RoomClient.State.ENDED || roomClient.currentState == RoomClient.State.LOGIN_PROCESS
                || roomClient.currentState == RoomClient.State.LOGIN_FAILED || roomClient.currentState == RoomClient.State.HANGUP_SUCCESS) {
            roomClient.currentState = RoomClient.State.LOGIN_SUCCESS;
        }
        JDRtcSdk.Sdk().getCallback().onRegisterSuccess();
        mEndpoint.QueryConferenceAllRelated();
    }

    /**
     * Marks registration failed, forces the room client to LOGIN_FAILED and forwards the error to
     * the SDK callback.
     */
    @Override
    public void onRegisterFailureWithInfo(int error_code, String error_desc) {
        LogUtils.d(TAG, "onRegisterFailureWithInfo");
        mState.isRegisterSuccess = false;
        MeetingLog.d("manager_register_state", "onRegisterFailureWithInfo_isRegisterSuccess = " + mState.isRegisterSuccess);
        roomClient.currentState = RoomClient.State.LOGIN_FAILED;
        JDRtcSdk.Sdk().getCallback().onRegisterFailureWithInfo(error_code, error_desc);
    }

    @Override
    public void onSignalConnected() {
        JDRtcSdk.Sdk().getCallback().onSignalConnected();
    }

    @Override
    public void onSignalDisconnected(int error_code, String error_desc) {
        JDRtcSdk.Sdk().getCallback().onSignalDisconnected(error_code, error_desc);
        mEndpoint.SdkLog("onSignalDisconnected  error_code =  " + error_code + "error_desc = " + error_desc);
    }

    /**
     * Clones the id before handing it to the worker, so the queued task holds its own object and
     * not the callback argument.
     */
    @Override
    public void onConferenceJoined(final ConferenceId clone) {
        LogUtils.d(TAG, "onConferenceJoined");
        final ConferenceId conferenceId = RtcUtils.clone(clone);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                onConferenceJoinedSync(conferenceId);
            }
        });
    }

    /**
     * Acts only when the joined conference is the current one. For video calls it starts the
     * conference video call with the local render, creating that render if setSurface has not done
     * so. The ringtone is released here only on the isXiaomiMax2() path for non-doctor clients;
     * acceptInviting and syncThatStatus cover the opposite case.
     */
    private synchronized void onConferenceJoinedSync(final ConferenceId conferenceId) {
        if (RtcUtils.equals(conferenceId, mCurrent)) {
            if (JumpPermissionManagement.isXiaomiMax2() && !isDoctorClient()) {
                RingToneUtil.getInstance(mContext).releaseRingtone();
            }

            mCurrent.Reset();
            mCurrent.set_app_id(conferenceId.app_id());
            mCurrent.set_conference_number(conferenceId.conference_number());

            // 视频通话时开始本地视频
            if (mState.callType == 1) {
                VideoRender localRender = mRenderArray.get(KEY_LOCAL_RENDER);
                if (localRender == null) {
                    localRender = new VideoRender();
                    mRenderArray.put(KEY_LOCAL_RENDER, localRender);
                }
                mEndpoint.SdkLog("ConferenceVideoCallStart single");
                mEndpoint.GetVideoCallInterface().ConferenceVideoCallStart(mCurrent, localRender);
            }
        }
    }

    /**
     * Clones the id and moves the leave handling to the worker thread.
     */
    @Override
    public void onConferenceLeaved(final ConferenceId conferenceId, final int hangupCode, final String hangupInfo) {
        LogUtils.d(TAG, "onConferenceLeaved");
        final ConferenceId id = RtcUtils.clone(conferenceId);

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                onConferenceLeavedSync(id, hangupCode, hangupInfo);
            }
        });
    }

    /**
     * Ignores leaves of other conferences and leaves caused by this side's own hangup, which
     * hangupSafe already handles. The first chain maps peer hangup, peer reject (state 5), answer
     * timeout (state 6) and network or recovery failure to route codes, and posts state after the
     * state changes. A second, independent chain handles offline peer, unsupported peer OS and
     * server error. Teardown then runs through hangupSafe.
     */
    private synchronized void onConferenceLeavedSync(ConferenceId id, int hangupCode, String hangupInfo) {
        mEndpoint.SdkLog("onConferenceLeavedSync hangupCode is " + hangupCode + " hangup Infos is  " + hangupInfo);
        mEndpoint.SdkLog("mState.callState is  " + mState.callState);
        if (RtcUtils.equals(id, mCurrent) && hangupCode != CallHangupCause.kHangupCauseMySelfHangup.swigValue()) {
            if (hangupCode == CallHangupCause.kHangupCausePeerHangup.swigValue()) {  // 对方结束通话
                MsgToRoute(RouteTypeCode.CALL_END_INACTIVE.getValue(), "");
            } else if (hangupCode == CallHangupCause.kHangupCausePeerReject.swigValue()) { // 对方拒绝状态（真呼）
                mState.callState = 5;
                MsgToRoute(RouteTypeCode.CALL_END_PEER_REJECT.getValue(), "");
                EventBus.getDefault().post(mState);
            } else if (hangupCode == CallHangupCause.kHangupCausePeerAnswerTimeout.swigValue()) {// 对方超时未接听
                mState.callState = 6;
                MsgToRoute(RouteTypeCode.CALL_END_TIMEOUT.getValue(), "");
                EventBus.getDefault().post(mState);
            } else if (hangupCode == CallHangupCause.kHangupCauseNetworkError.swigValue()
                    || hangupCode == CallHangupCause.kHangupCauseRecoveryFailure.swigValue()) {
                MsgToRoute(RouteTypeCode.CALL_END_MEDIA_CON_TIMEOUT.getValue(), "");
            }

            if (hangupCode == CallHangupCause.kHangupCauseSrv_PeerClientNotOnline.swigValue()) { // 对方不在线
                MsgToRoute(RouteTypeCode.CALL_END_CALL_REMOTE_OFFLINE.getValue(), "");
            } else if (hangupCode == CallHangupCause.kHangupCauseSrv_PeerClientOSVerNotSupprted.swigValue()) {
                RtcUtils.getMain().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("对方系统版本过低");
                    }
                });
            } else if (hangupCode == CallHangupCause.kHangupCauseSrv_SystemError.swigValue()) {  // 服务器异常
                MsgToRoute(RouteTypeCode.CALL_END_CALL_FAILTURE.getValue(), "");
            }

            mCurrent.Reset();
            mCurrent.set_app_id(id.app_id());
            mCurrent.set_conference_number(id.conference_number());
            mEndpoint.SdkLog("onConferenceLeavedSync to call hangupSafe");
            // Passes the state as updated above, so a peer reject reaches handleCallback as state
            // 5 and an answer timeout as state 6.
            hangupSafe(id, mState.callState, hangupCode);
        }
    }

    /**
     * Receiver of MsgToRoute JSON, set through setIRouterCallBack.
     */
    private Observer _observer;


    /**
     * Accepts the id only when it is non-empty and no conference is current, so a duplicate or
     * late reply cannot replace an active call. The id is copied into mCurrent, then the
     * connecting notification and the call activity are shown on the main thread. invite() sends
     * the actual invitation once this id is set.
     */
    @Override
    public synchronized void onApplyConferenceIdResult(final ConferenceId conferenceId, ConferenceInfo conferenceInfo) {
        if (!RtcUtils.empty(conferenceId) && RtcUtils.empty(mCurrent)) {
            mCurrent.Reset();
            mCurrent.set_app_id(conferenceId.app_id());
            mCurrent.set_conference_number(conferenceId.conference_number());
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    NotificationUtils.connectingNotice(mContext, mThat, mState.callType, instanceId, true);
                    UIDispatcher.startActivity(mContext, mThat, mState.callType, instanceId, false);
                }
            });
        }
    }

    /**
     * Tears down only when the removed conference is current and callState is neither 0 nor 5; a
     * call already idle or rejected is not torn down twice.
     */
    @Override
    public void onConferenceRemove(final ConferenceId id) {
        final ConferenceId conferenceId = RtcUtils.clone(id);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    if (RtcUtils.equals(conferenceId, mCurrent) && mState.callState != 0 && mState.callState != 5) {
                        mCurrent.Reset();
                        mCurrent.set_app_id(conferenceId.app_id());
                        mCurrent.set_conference_number(conferenceId.conference_number());
                        mEndpoint.SdkLog("onConferenceRemove to call hangupSafe");
                        hangupSafe(conferenceId, mState.callState, -1);
                    }
                }
            }
        });
    }

    /**
     * Invite currently being handled. It stays null for outgoing calls, and syncThatStatus uses
     * that null to run caller-only steps (render swap and the pull-video check).
     */
    private InviteInfo mInviteInfo;

    /**
     * When a call or room is busy, invites for other conferences are rejected on the worker. An
     * invite for the current conference, or an empty one, is then dropped without a reply. When
     * idle, a non-empty invite is handled on the worker under the monitor.
     */
    @Override
    public void onConferenceInvite(InviteInfo inviteInfo) {
        MeetingLog.d(TAG, "onConferenceInvite_single");
        final InviteInfo info = RtcUtils.clone(inviteInfo);
        if (JDRtcSdk.isStateBusy() || JDRtcSdk.isRoomStateBusy()) {
            if (!RtcUtils.empty(info) && !RtcUtils.equals(mCurrent, info.getConference_id())) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mEndpoint.ConferenceReplyMyState(info.getConference_id(), MemberParticipateStatus.kMemberParticipateReject);
                    }
                });
                return;
            }
        } else {
            if (!RtcUtils.empty(info)) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (JDConferenceManager.this) {
                            onConferenceInviteAsync(info);
                        }
                    }
                });
            }
        }
    }

    /**
     * Makes the invite the current call in state 7 and builds mThat from the sender plus the
     * key/value call infos. It then hands off to handleInvitedInfo.
     */
    private void onConferenceInviteAsync(InviteInfo inviteInfo) {
        mInviteInfo = inviteInfo;
        mCurrent.Reset();
        mCurrent.set_app_id(inviteInfo.getConference_id().app_id());
        mCurrent.set_conference_number(inviteInfo.getConference_id().conference_number());
        mState.callState = 7;
        mState.callType = RtcUtils.getCallTypeFromInvite(inviteInfo);
        KeyValuePairList kvs = inviteInfo.getCall_infos();
        mThat = new UserInfo();
        mThat.set_member_app(inviteInfo.getFrom().member_app());
        mThat.set_member_id(inviteInfo.getFrom().member_id());

        Map<String, String> map = new HashMap<>();
        // Drains the native list from the back, so the list is empty afterwards. With duplicate
        // keys the earlier entry wins: for [NAME=a, NAME=b], b is put first and a then overwrites
        // it.
        while (kvs.size() > 0) {
            KeyValuePair kv = kvs.back();
            map.put(kv.getKey_(), kv.getValue_());
            kvs.pop_back();
        }
        mThat.setAvatar(map.get("AVATAR"));
        mThat.setName(map.get("NAME"));
        mThat.setSubName(map.get("SUB_NAME"));
        mThat.setVendorId(map.get("VENDOR_ID"));

        // Auto-answer is on only for the exact value "true"; "TRUE" or a missing key means off.
        boolean autoAnswer = "true".equals(map.get("AUTOANSWER"));
        MeetingLog.d(TAG, "onConferenceInvite_single_autoAnswer = " + autoAnswer);
        // 添加对医联体跳转类型处理逻辑
        if (isDoctorClient() && map.containsKey("PLATFORM_NAME") && (map.containsKey("PLATFORM_ICON"))) {
            // Platform name and icon are shown only for doctor clients and only when both keys are
            // present.
            mThat.setShowPlatform(true);
            mThat.setPlatformName(map.get("PLATFORM_NAME"));
            mThat.setPlatformIcon(map.get("PLATFORM_ICON"));
        }
        mState.that = mThat;
        handleInvitedInfo(inviteInfo, autoAnswer);
    }

    private String instanceId;  // for multi-activity

    /**
     * Shows the connecting notification on the calling thread, then starts audio in video mode and
     * opens the invited UI on the main thread. It also schedules a 70-second timeout.
     * acceptInviting removes that timeout; if it fires first, the task built for state 7 rejects
     * the invite. A timeout task that is already pending is reused with its original state.
     */
    private void handleInvitedInfo(final InviteInfo info, final boolean autoAnswer) {

        Log.d(TAG, "handleInvitedInfo instanceId: " + instanceId + " autoAnswer = " + autoAnswer);

        NotificationUtils.connectingNotice(mContext, mThat, RtcUtils.getCallTypeFromInvite(info), instanceId, true);
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                if (autoAudioManager != null) {
                    autoAudioManager.start(true);
                }
                UIDispatcher.invited(mContext, mThat, info, instanceId, autoAnswer);
            }
        });
        RtcUtils.getMain().postDelayed(getCallTimeOutTask(7), 70000);
    }

    /**
     * Shows the held invite again, without auto-answer, only when one is held and the vendor id
     * matches the remote party's.
     */
    void handleInvitedInfo(String vendorId) {
        if (RtcUtils.empty(mInviteInfo) || mThat == null || !TextUtils.equals(vendorId, mThat.getVendorId())) {
            return;
        }
        handleInvitedInfo(mInviteInfo, false);
    }

    /**
     * Accepts the held invite. Without network it only shows a toast. Audio calls are switched to
     * the earpiece. The call timeout and the pull-video check are cancelled before joining, and
     * the ringtone is released except on the isXiaomiMax2() non-doctor path, which releases it on
     * join. The join itself runs on the worker.
     */
    public void acceptInviting() {
        if (!JDRtcNetReceiver.isNetworkAvailable(mContext)){
            ToastUtils.showToast(R.string.avsdk_network_unavailable);
            return;
        }
        isHandFree = mState.callType != 0 && !JDRtcHeadSetPlugReceiver.isWiredHeadsetOn(mContext);
        if (autoAudioManager != null) {
            if (mState.callType == 0) {
                autoAudioManager.speaker(false);
            }
        }
        RtcUtils.getMain().removeCallbacks(mCallTimeOutTask);
        mCallTimeOutTask = null;
        cancelPullVideoTimeOut();
        if (!JumpPermissionManagement.isXiaomiMax2() || isDoctorClient()) {
            RingToneUtil.getInstance(mContext).releaseRingtone();
        }
        // The callee starts with the local render in front.
        localRenderOnFront = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                acceptInvitingAsync();
            }
        });
    }

    /**
     * Starts the invited conference with an empty member list, but only when none is started and
     * an invite is held. The join is then reported through onConferenceJoined.
     */
    private synchronized void acceptInvitingAsync() {
        ConferenceMemberList members = new ConferenceMemberList();
        if (!mEndpoint.IsStartedConference() && !RtcUtils.empty(mInviteInfo)) {
            mEndpoint.ConferenceStart(mInviteInfo.getConference_id(), members, false);
        }
    }

    /**
     * Rejects the held invite: it replies reject, leaves the conference, then tears down with
     * state 5 so handleCallback reports a reject. The state is posted and the UI is closed on the
     * main thread. With no held invite, only the local teardown runs.
     */
    public void rejectInviting() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    mState.callState = 5;
                    if (!RtcUtils.empty(mInviteInfo)) {
                        mEndpoint.SdkLog("ConferenceBroadcastMyState reject");
                        mEndpoint.ConferenceReplyMyState(mInviteInfo.getConference_id(), MemberParticipateStatus.kMemberParticipateReject);
                        mEndpoint.ConferenceLeave(mInviteInfo.getConference_id());
                    }
                    resetAndRelease(5, -1);
                    EventBus.getDefault().post(mState);
                    RtcUtils.getMain().post(new Runnable() {
                        @Override
                        public void run() {
                            UIDispatcher.hangUp();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same teardown as rejectInviting(), but the reject also carries the device permission status.
     */
    public void rejectInviting(final MemberDevicePermissionStatus status) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    if (!RtcUtils.empty(mInviteInfo)) {
                        mEndpoint.SdkLog("ConferenceBroadcastMyState reject");
                        mEndpoint.ConferenceReplyMyStateWithDevicePermissionStatus(mInviteInfo.getConference_id(), MemberParticipateStatus.kMemberParticipateReject, status);
                        mEndpoint.ConferenceLeave(mInviteInfo.getConference_id());
                    }
                    mState.callState = 5;
                    resetAndRelease(5, -1);
                    EventBus.getDefault().post(mState);
                    RtcUtils.getMain().post(new Runnable() {
                        @Override
                        public void run() {
                            UIDispatcher.hangUp();
                        }
                    });
                }
            }
        });
    }

    /**
     * Ends the call only while the current conference is still ringing (state 7); cancels that
     * arrive after accepting are ignored here.
     */
    @Override
    public void onConferenceInviteCancel(final ConferenceId id, int hangupCode, String hangupInfo) {
        final ConferenceId conferenceId = RtcUtils.clone(id);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    if (RtcUtils.equals(mCurrent, conferenceId) && mState.callState == 7) {
                        hangupSafe(mCurrent, 7, -1);
                    }
                }

            }
        });
    }


    /**
     * The member list and state arguments are not used. syncState asks the endpoint again for the
     * remote member's status.
     */
    @Override
    public void onConferenceSyncState(final ConferenceId conferenceId, final MemberStatusList memberStatusList, int state) {
        final ConferenceId newConferenceId = conferenceId.Clone();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                syncState(newConferenceId);
            }
        });
    }

    /**
     * Only updates for the current conference are applied, using the endpoint's status for mThat.
     */
    private synchronized void syncState(ConferenceId id) {
        if (!RtcUtils.equals(id, mCurrent)) {
            return;
        }
        if (RtcUtils.empty(mCurrent)) {
            mCurrent.Reset();
            mCurrent.set_app_id(id.app_id());
            mCurrent.set_conference_number(id.conference_number());
        }

        MemberStatus status = mEndpoint.GetMemberStatus(id, mThat);
        syncThatStatus(status);
    }

    /**
     * Builds a task that asks the endpoint to view mThat's video in the current conference. It
     * marks videoSourceAdded first so "In" updates do not build another pull task, and clears
     * mPullThatVideoStream so onMediaVideoJoinedAsync does not run it again.
     */
    private Runnable getPullVideoStreamTask() {
        return new Runnable() {
            @Override
            public void run() {
                videoSourceAdded = true;
                ConferenceMemberList mAddList = new ConferenceMemberList();
                ConferenceMemberList mRemoveList = new ConferenceMemberList();
                mAddList.add(mThat);
                Log.i(TAG, "run: ConferenceVideoCallViewMember");
                mEndpoint.SdkLog("ConferenceVideoCallViewMember");
                mEndpoint.GetVideoCallInterface().ConferenceVideoCallViewMember(mCurrent, mAddList, mRemoveList);
                mPullThatVideoStream = null;
            }
        };
    }

    /**
     * A non-null value means the pull-video check is armed. cancelPullVideoTimeOut nulls it, and
     * the task reads that null to skip its work.
     */
    private Runnable mPullVideoStreamTimeOutTask;

    /**
     * Arms a one-second check for the remote stream. When the check fires and the call is still in
     * state 1 and not cancelled, the worker checks again under the lock, because the video may
     * arrive in between. It then treats the stream as removed. An existing task object is reused.
     */
    private void startPullVideoTimeOut () {
        if (mPullVideoStreamTimeOutTask == null) {
            mPullVideoStreamTimeOutTask = new Runnable() {
                @Override
                public void run() {
                    MyLog.d(TAG, "PullVideoStream time out task " + (mState != null ? mState.callState : -1) + ", task " + mPullVideoStreamTimeOutTask);

                    // 1s 后仍在通话中且超时任务未被取消，则在工作线程按视频源移除处理
                    if (mState.callState == 1 && mPullVideoStreamTimeOutTask != null) {

                        // Re-checked on the worker under the monitor, because onVideoSourceAdded
                        // may cancel the check after the main-thread check but before this task
                        // runs.
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (JDConferenceManager.this) {
                                    if (mState.callState == 1 && mPullVideoStreamTimeOutTask != null) {
                                        MyLog.d(TAG, "PullVideoStream time out task into");
                                        onVideoSourceRemovingAsync();
                                    }
                                }
                            }
                        });
                    }
                }
            };
        }

        // 1s 后检查远端视频流是否已到达
        RtcUtils.getMain().postDelayed(mPullVideoStreamTimeOutTask, 1000);
    }

    /**
     * Drives the call state machine from the remote member's participate status. An update counts
     * when it is about mThat and carries a status, or when its member id is empty; others are
     * ignored. Any change of callState is posted at the end; the "Out" branch instead returns
     * after queueing removal.
     */
    private void syncThatStatus(MemberStatus status) {

        if (status == null) {
            LogUtils.i(TAG, "syncThatStatus: status null");
            return;
        }
        boolean flag = RtcUtils.empty(status.getMember_id());
        boolean isThat = RtcUtils.equals(status.getMember_id(), mThat) && RtcUtils.checkNotNull(status.getMps());
        mEndpoint.SdkLog(String.format(">>>>>>>>>>>>>>>>>>>>>>>>>>>>is that infos %b, mps is null %b", RtcUtils.equals(status.getMember_id(), mThat), RtcUtils.checkNotNull(status.getMps())));
        String text = String.format(">>>>>>>>>>>>>>>>>>>>>>>>>> syncThatStatus state infos\r\n, isMemberIdEmpty %b\r\n, isMemberIdEqualsThat %b\r\n, current call state is %d\r\n", flag, isThat, mState.callState);
        mEndpoint.SdkLog(text);
        if (!flag && !isThat) {
            return;
        }

        int old = mState.callState;
        if (isThat) {
            // Peer joined. The one-time steps below run only on the first move into state 1, so
            // repeated "In" updates do not restart the timer or recording.
            if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateIn.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: in");
                // First connect: shows the connected notification, starts the talk timer, starts
                // conference recording, cancels the call timeout and pull-video check, and
                // releases the ringtone. For video it announces the local share.
                if (old != 1) {
                    NotificationUtils.connectedNotice(mContext, mThat, mState.callType, instanceId, true);
                    startCalcTime();
                    mEndpoint.SdkLog("ConferenceRecord");
                    mEndpoint.ConferenceRecord(mCurrent,0,"");
                    RtcUtils.getMain().removeCallbacks(mCallTimeOutTask);
                    mCallTimeOutTask = null;
                    cancelPullVideoTimeOut();
                    if (!JumpPermissionManagement.isXiaomiMax2() || isDoctorClient()) {
                        RingToneUtil.getInstance(mContext).releaseRingtone();
                    }
                    if (mState.callType == 1) {
                        MyLog.d("avsdk", "mForegroundSurfaceView VISIBLE syncThatStatus");
                        EventBus.getDefault().post(new CameraShareEvent
                                .Builder()
                                .setRemote(false)
                                .setShared(true)
                                .setOnConnected(true)
                                .create());
                        // Caller side only (no held invite): swap renders on the main thread and
                        // arm the one-second remote video check.
                        if (mInviteInfo == null) {
                            RtcUtils.getMain().post(new Runnable() {
                                @Override
                                public void run() {
                                    swapVideoRender();
                                }
                            });
                            // 开始超时计算
                            startPullVideoTimeOut();
                        }
                    }
                }
                // Pulls the remote video once, when the peer reports a positive video id and open
                // sharing. The pull runs now if media video has joined; otherwise
                // onMediaVideoJoinedAsync runs it later.
                if (!videoSourceAdded && status.getVideo_id() > 0 && status.getVideo_shared_status().swigValue() == VideoCallStatus.kVideoCallStatusOpened.swigValue()) {
                    mPullThatVideoStream = getPullVideoStreamTask();
                    if (videoJoined) {
                        mPullThatVideoStream.run();
                    }
                }
                mState.callState = 1;
            } else if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateOut.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: out");
                // Leaving during ringing (7), talking (1) or busy (4) tears the call down; in
                // other states it is ignored.
                if (old == 7 || old == 1 || old == 4) {
                    conferenceRemove(mCurrent);
                    return;
                }
            } else if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateEntering.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: Entering");
                if (old != 2) {
                    mState.callState = 2;
                }
            } else if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipatePSTNCalling.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: PSTNCalling");
            } else if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateBusy.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: busy");
                mState.callState = 4;
            } else if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateReject.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: reject");
                // A reject is applied only while this side is calling (state 10).
                if (mState.callState == 10) {
                    mEndpoint.SdkLog("sync state kmemberParticipateReject to call hangupSafe");
                    hangupSafe(mCurrent, mState.callState, -1);
                }
            } else if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateAcceptTimeout.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: AcceptTimeout");
                // An accept timeout ends the call only while ringing and only when mThat's pin
                // equals mThis's pin.
                if (mState.callState == 7 && TextUtils.equals(mThat.getPin(), mThis.getPin())) {
                    mEndpoint.SdkLog("sync state kMemberParticipateAcceptTimeout state is state invite to call hangupSafe");
                    hangupSafe(mCurrent, mState.callState, -1);
                }
            } else if (status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateInviting.swigValue()) {
                LogUtils.i(TAG, "syncThatStatus: Inviting");
            }
        } else {
            // Empty member id, doctor clients only: enter calling state 10. On the first such
            // update, a fresh 70-second timeout replaces any pending one, the ringtone plays, and
            // the held invite is cleared. From then on later "In" updates take the caller branch.
            if (isDoctorClient()) {
                mState.callState = 10;
                if (old != 10) {
                    if (mCallTimeOutTask != null) {
                        RtcUtils.getMain().removeCallbacks(mCallTimeOutTask);
                        mCallTimeOutTask = null;
                    }
                    RtcUtils.getMain().postDelayed(getCallTimeOutTask(10), 70000);
                    RingToneUtil.getInstance(mContext).playRingtone(false);
                    mState.needUpdateSurface = true;
                    mState.that = mThat;
                    mInviteInfo = null;
                    localRenderOnFront = false;
                }
            }
        }
        // Listeners are notified only when the state value actually changed.
        if (mState.callState != old) {
            EventBus.getDefault().post(mState);
        }
    }

    /**
     * Queues removal rather than running it inline, so it runs after the current sync task leaves
     * the monitor. It applies only to the current conference in a state other than 0 or 5.
     */
    private void conferenceRemove(ConferenceId id) {
        final ConferenceId conferenceId = RtcUtils.clone(id);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    if (RtcUtils.equals(conferenceId, mCurrent) && mState.callState != 0 && mState.callState != 5) {
                        mCurrent.Reset();
                        mCurrent.set_app_id(conferenceId.app_id());
                        mCurrent.set_conference_number(conferenceId.conference_number());
                        mEndpoint.SdkLog("conferenceRemove to call hangupSafe");
                        hangupSafe(conferenceId, mState.callState, -1);
                    }
                }
            }
        });
    }

    /**
     * Removes the pending check from the main thread and nulls the field, so a check that already
     * reached the worker also skips its work.
     */
    private void cancelPullVideoTimeOut() {
        synchronized (JDConferenceManager.this) {
            if (mPullVideoStreamTimeOutTask != null) {
                RtcUtils.getMain().removeCallbacks(mPullVideoStreamTimeOutTask);
                mPullVideoStreamTimeOutTask = null;
            }
        }
    }

    /**
     * Exchanges the view targets of the local and remote renders, so camera and peer trade places
     * without recreating views. The local render mirrors when the front camera is active; the
     * remote never mirrors. Nothing happens unless both renders exist. A swap event is posted only
     * when the view now in front shows a source whose camera is not open.
     */
    @MainThread
    public void swapVideoRender() {
        VideoRender localRender = mRenderArray.get(KEY_LOCAL_RENDER);
        VideoRender remoteRender = mRenderArray.get(KEY_REMOTE_RENDER);
        VideoCallHelper helper = null;
        boolean mirror = false;
        if (mContext != null) {
            helper = getVideoCallHelper(mContext);
            mirror = helper.IsCurrentCameraFront();
        }
        if (localRender == null || remoteRender == null) {
            return;
        }
        localRender.stopRender();
        remoteRender.stopRender();
        VideoRenderer.Callbacks target1 = remoteRender.getTargetHolder();
        VideoRenderer.Callbacks target2 = localRender.getTargetHolder();
        localRender.setTarget(target1);
        remoteRender.setTarget(target2);
        localRender.startRender();
        localRender.setMirror(mirror);
        remoteRender.startRender();
        remoteRender.setMirror(false); // 远端不显示镜像
        localRenderOnFront = !localRenderOnFront;
        MyLog.d("avsdk", "swapVideoRender  localRenderOnFront: " + localRenderOnFront + " , cameraOpened: " + cameraOpened + " , remoteCameraOpened: " + remoteCameraOpened);
        // 需要更新音频小窗口交换视图
        if (cameraOpened && localRenderOnFront || remoteCameraOpened && !localRenderOnFront) {
            // Example: after the flip, localRenderOnFront is true and cameraOpened is true, so the
            // front view already has live video and no swap event is needed.
            return;
        }
        EventBus.getDefault().post(new CameraShareEvent.Builder().setSwap(true).setRemote(remoteCameraEnable).create());
        MyLog.d("avsdk", "swapVideoRender  EventBus");
    }

    @Override
    public void onMediaEvent(ConferenceId conferenceId, final MediaEvent mediaEvent) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                onMediaEventAsync(mediaEvent);
            }
        });
    }

    /**
     * Handles media events on the worker. An unstable network shows a short toast. A disconnect
     * arms a 30-second timeout built from the current state unless one is pending; state 1 then
     * hangs up, state 7 rejects, and state 0 does nothing. Network recovery cancels the timeout,
     * for doctor clients only while talking.
     */
    private synchronized void onMediaEventAsync(MediaEvent mediaEvent) {
        if (mediaEvent.swigValue() == MediaEvent.kMediaEvent_NetworkNotstable.swigValue()) {
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(R.string.jd_rtc_net_tips, Toast.LENGTH_SHORT);
                }
            });
        } else if (mediaEvent.swigValue() == MediaEvent.kMediaEvent_Disconnect.swigValue()) {
            // 断网 30s 后仍未恢复则按超时处理
            if (mCallTimeOutTask == null)
                synchronized (mState) {
                    RtcUtils.getMain().postDelayed(getCallTimeOutTask(mState.callState), 30 * 1000);
                }
        } else if (mediaEvent.swigValue() == MediaEvent.kMediaEvent_NetworkRecover.swigValue()) {
            // 网络恢复，取消超时任务；医联体仅在通话中时取消
            if (!isDoctorClient() || (isDoctorClient() && mState != null && mState.callState == 1)) {
                RtcUtils.getMain().removeCallbacks(mCallTimeOutTask);
                mCallTimeOutTask = null;
            }
        }
    }

    @Override
    public void OnMsgFromPeer_Message(ConferenceMember conferenceMember, String message) {
        // Forwards peer messages to the SDK callback; a null member is passed as empty app and id.
        JDRtcSdk.Sdk().getCallback().OnMsgFromPeer_Message(conferenceMember != null ? conferenceMember.member_app() : "", conferenceMember != null ? conferenceMember.member_id() : "", message);
    }

    /**
     * Builds one id for both directions of a call. From ("b","app") to ("a","app") gives "b:app"
     * and "a:app"; sorting gives "a:app:b:app", which is also the result of the reverse call.
     */
    private static String getSessionId(String fromId, String fromApp, String toId, String toApp) {
        String[] ary = new String[]{format(fromId, fromApp), format(toId, toApp)};
        Arrays.sort(ary);
        return format(ary[0], ary[1]);
    }

    private static String format(String id, String userApp) {
        return id + ":" + userApp;
    }

    @Override
    public void onMediaVideoJoined(int audioUid) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                onMediaVideoJoinedAsync();
            }
        });
    }

    /**
     * Runs once per media video join; onMediaVideoLeaved and resetAndRelease allow the next. It
     * sets up the local source, posts the init event, and runs a pull task that was waiting for
     * this join.
     */
    private synchronized void onMediaVideoJoinedAsync() {
        if (!videoJoined) {
            videoJoined = true;
            initVideoSourceSafety();
            EventBus.getDefault().post(new CameraShareEvent.Builder().setInit(true).setRemote(false).create());
            if (mPullThatVideoStream != null) {
                mPullThatVideoStream.run();
            }
        }
    }

    /**
     * One attempt per call to create the local camera source and hand it to the native video
     * media. With no Context the flag is still set, so no source is made for this call.
     */
    private void initVideoSourceSafety() {
        if (!initializedVideoSource) {
            initializedVideoSource = true;
            if (mContext == null) {
                return;
            }
            if (mVideoSource == null) {
                try {
                    // When creating the source throws, a ringing call (state 7) is rejected and
                    // any other state is hung up. Both only queue work on the worker, and the
                    // source stays null.
                    mVideoSource = getVideoCallHelper(mContext).CreateSource(mVideoMedia, getSharedEglBase().getEglBaseContext());
                } catch (Exception e) {
                    Log.e(TAG, "initVideoSourceSafety: " + e.getMessage());
                    mEndpoint.SdkLog(e.getMessage());
                    int state = mState.callState;
                    if (state == 7) {
                        rejectInviting();
                    } else {
                        hangupSafe(null, state, -1);
                    }
                }
            }
            if (mVideoSource != null) {
                mVideoMedia.SetAndroidVideoSource(mVideoSource.getNativeSource());
            }
        }
    }

    /**
     * Queues a flip of the camera flag. The flip reads cameraEnable on the worker when it runs, so
     * two quick calls flip it twice.
     */
    public boolean toggleCamera() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean enable = !cameraEnable;
                cameraEnable(enable);
            }
        });
        return cameraEnable;
    }

    public boolean isCameraEnable() {
        return cameraEnable;
    }

    /**
     * Reapplies an enabled camera after making sure the source exists; a camera that was turned
     * off stays off. In the small window the local render is marked as front.
     */
    public void cameraEnable() {
        if (mState.isSmallWindow) {
            localRenderOnFront = true;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (cameraEnable) {
                    initVideoSourceSafety();
                    cameraEnable(true);
                }
            }
        });
    }

    /**
     * Pauses or resumes sending camera frames without changing the share flag or cameraEnable. It
     * acts only while the camera is enabled and source, Context and local render all exist. Any
     * Throwable is printed and dropped.
     */
    public void toggleSourceSend(final boolean start){
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    VideoRender localRender;
                    try {
                        if (cameraEnable) {
                            localRender = mRenderArray.get(KEY_LOCAL_RENDER);
                            if (mVideoSource != null && mContext != null && localRender != null) {
                                if (start) {
                                    getVideoCallHelper(mContext).StartSourceSend();
                                } else {
                                    getVideoCallHelper(mContext).StopSourceSend();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stores the flag even when the source, Context or local render is missing, so a later
     * cameraEnable() sees it. Enabling starts sending, sets mirroring and rendering, then
     * announces the share. Disabling announces first, then stops sending and rendering, and closes
     * the floating video window when the local render is in front.
     */
    private synchronized void cameraEnable(boolean enable) {
        cameraEnable = enable;
        VideoRender localRender = mRenderArray.get(KEY_LOCAL_RENDER);
        if (mVideoSource == null || mContext == null || localRender == null) {
            return;
        }
        try {
            if (enable) {
                getVideoCallHelper(mContext).StartSourceSend();
                autoMirrorLocalRender();
                localRender.startRender();
                mEndpoint.SdkLog("ConferenceVideoCallShare true");
                mEndpoint.GetVideoCallInterface().ConferenceVideoCallShare(mCurrent, true);
            } else {
                mEndpoint.SdkLog("ConferenceVideoCallShare false");
                mEndpoint.GetVideoCallInterface().ConferenceVideoCallShare(mCurrent, false);
                getVideoCallHelper(mContext).StopSourceSend();
                localRender.stopRender();
                if (localRenderOnFront) {
                    destroyVideoWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared here so the next media video join runs onMediaVideoJoinedAsync again.
     */
    @Override
    public void onMediaVideoLeaved(int audioUid, int videoUid) {
        videoJoined = false;
    }

    /**
     * The native side reports the local share state, and it is passed to the UI as a non-remote
     * CameraShareEvent.
     */
    @Override
    public void onMediaVideoMyShare(boolean open, final int index) {
        cameraOpened = open;
        EventBus.getDefault().post(new CameraShareEvent(false, open));
    }

    /**
     * Remote video arrived, so the pull-video check is cancelled. On the main thread the remote
     * camera is marked open, and in small-window mode the audio window is replaced by a video
     * window on the remote render. The render itself is bound on the worker.
     */
    @Override
    public void onVideoSourceAdded(int audioUid, final long videoUid) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    cancelPullVideoTimeOut();
                    RtcUtils.getMain().post(new Runnable() {
                        @Override
                        public void run() {
                            remoteCameraEnable = true;
                            remoteCameraOpened = true;
                            if (mState.isSmallWindow) {
                                destroyAudioWindow();
                                createSurfaceWindow(KEY_REMOTE_RENDER);
                            }
                            EventBus.getDefault().post(new CameraShareEvent.Builder().setRemote(true).setShared(true).create());
                        }
                    });
                    startRemoteRender(videoUid);
                }
            }
        });
    }

    /**
     * Binds the native remote video id to the remote render, creating the render if needed. It
     * clears the last frame on a SurfaceViewRenderer target so an earlier stream's image is not
     * shown before new frames arrive.
     */
    private void startRemoteRender(long videoUid) {
        VideoRender remoteRender = mRenderArray.get(KEY_REMOTE_RENDER);
        if (remoteRender == null) {
            remoteRender = new VideoRender();
            mRenderArray.put(KEY_REMOTE_RENDER, remoteRender);
        }
        mVideoMedia.ViewVideoSetRender(videoUid, remoteRender);
        VideoRenderer.Callbacks target = remoteRender.getTargetHolder();
        if (target instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) target).clearImage();
        }
        remoteRender.startRender();
    }

    @Override
    public void onVideoSourceRemoving(int audioUid, final long videoUid) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    onVideoSourceRemovingAsync();
                }
            }
        });
    }

    /**
     * Called by the native removal callback and by the pull-video check, always under the monitor.
     * It asks the endpoint for the peer's status and acts only when the peer is still in the call
     * and still reports open sharing. In that case the UI is moved to no remote video: the small
     * window falls back to the audio window when an intent was saved, otherwise an event is
     * posted.
     */
    private void onVideoSourceRemovingAsync() {
        MyLog.d(TAG, "onVideoSourceRemovingAsync begin");
        cancelPullVideoTimeOut();

        MemberStatus status = mEndpoint.GetMemberStatus(mCurrent, mThat);
        if (status.getVideo_shared_status().swigValue() == VideoCallStatus.kVideoCallStatusOpened.swigValue() && status.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateIn.swigValue()) {
            MyLog.d(TAG, "onVideoSourceRemovingAsync into");
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    MyLog.d(TAG, "onVideoSourceRemovingAsync post");
                    remoteCameraEnable = false;
                    remoteCameraOpened = false;
                    if (mState.isSmallWindow && mState.intentTemp != null) {
                        destroyVideoWindow();
                        startAudioWindow(mState.intentTemp);
                    } else {
                        EventBus.getDefault().post(new CameraShareEvent.Builder().setRemote(true).setShared(false).create());
                        MyLog.d(TAG, "onVideoSourceRemovingAsync post CameraShareEvent");
                    }
                }
            });
        }
    }

    /**
     * Shows the floating video window for the given render key; it does nothing when the window is
     * already showing and reuses an existing window. A click opens the call activity. On API 19
     * and later, when background start is not allowed and the app is in the background, a toast is
     * shown first.
     */
    public void createSurfaceWindow(int key) {
        if (mWindow != null && mWindow.isShowing()) {
            return;
        }
        if (mWindow == null) {
            mWindow = new JDRtcVideoWindow(mContext, instanceId);
        }
        mWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 19 && !PermissionHelper.canBackgroundStart(mContext)) {
                    if (!UIDispatcher.isAppOnForeground(mContext)) {
                        ToastUtils.showToast("请前往设置页面打开应用后台弹出界面权限");
                    }
                }
                UIDispatcher.startActivity(mContext, mThat, mState.callType, instanceId, false);
            }
        });
        // The window is 90 by 160 dp. x is the screen width minus that width, so the window sits
        // against the right edge, 80 dp from the top.
        final int width = DpiUtils.dip2px(mContext, 90), height = DpiUtils.dip2px(mContext, 160);
        mWindow.setPosition(DpiUtils.screenWidth() - width, DpiUtils.dip2px(mContext, 80));
        mWindow.setLayoutParams(width, height);
        if (mWindow instanceof JDRtcVideoWindow) {
            ((JDRtcVideoWindow) mWindow).setKey(key);
        }
        mWindow.show();
    }

    public boolean isRemoteCameraEnable() {
        return remoteCameraEnable;
    }

    public void destroyAudioWindow() {
        // Runs on the main thread; a missing window is fine and the field always ends null.
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                if (mRtcVoiceWindow != null) {
                    mRtcVoiceWindow.dismiss();
                }
                mRtcVoiceWindow = null;
            }
        });
    }

    // 延迟销毁语音小窗口
    public void destroyAudioWindowDelayed(long millis) {
        // Same as destroyAudioWindow, but runs after millis milliseconds.
        RtcUtils.getMain().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRtcVoiceWindow != null) {
                    mRtcVoiceWindow.dismiss();
                }
                mRtcVoiceWindow = null;
            }
        }, millis);
    }

    public static JDConferenceManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * An empty id returns the default instance; otherwise the one stored by initInstance, or null
     * if it was never created.
     */
    public static synchronized JDConferenceManager getInstance(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return getInstance();
        }
        return JDRtcSdk.managerMap.get(instanceId);
    }

    public static synchronized void initInstance(String instanceId) {
        initInstance(instanceId, null, null);
    }
    /**
     * Creates, initializes and stores an instance on first use. For an existing one, init only
     * recomputes verify. An empty id is ignored.
     */
    public static synchronized void initInstance(String instanceId, String clientType, String clientVersion) {
        if (TextUtils.isEmpty(instanceId)) return;
        JDConferenceManager manager = JDRtcSdk.managerMap.get(instanceId);
        if (manager == null) {
            manager = new JDConferenceManager(instanceId);
            manager.init(JDRtcSdk.Sdk().getContext(), clientType, clientVersion);
            JDRtcSdk.managerMap.put(instanceId, manager);
        } else {
            manager.init(JDRtcSdk.Sdk().getContext(), clientType, clientVersion);
        }
    }

    /**
     * Does nothing without a registered user. In single mode it hangs up, which also logs out, and
     * queues a logout. In room mode it closes a meeting in progress and logs out of the room. Both
     * paths leave the room client in LOGIN_FAILED with no current member.
     */
    synchronized void unRegister() {
        if (mThis != null) {
            if (mCallback.isSingleMode) {
                hangupSafe(null, mState.callState, true, -1);
                mState.isRegisterSuccess = false;

                mThis = null;
                LogOut();
            } else {
                if (roomClient.currentState != RoomClient.State.LOGIN_FAILED && roomClient.currentState != RoomClient.State.INIT && roomClient.currentState != RoomClient.State.ENDED) {
                    mEndpoint.SdkLog("room unRegister,Ready to hangupSafe");
                    roomClient.closeMeeting(false);
                }
                mState.isRegisterSuccess = false;
            }
            MeetingLog.d("manager_register_state", "unRegister_isRegisterSuccess = " + mState.isRegisterSuccess);
            roomClient.currentState = RoomClient.State.LOGIN_FAILED;
            mThis = null;
            roomClient.mCurrentMember = null;
            if (!mCallback.isSingleMode) {
                roomClient.logOut();
            }

        }

    }

    /**
     * Closes the room meeting only in room mode and only while the room client is past login and
     * not ended.
     */
    public void closeMeeting() {
        if (!mCallback.isSingleMode) {
            if (roomClient.currentState != RoomClient.State.LOGIN_FAILED && roomClient.currentState != RoomClient.State.INIT && roomClient.currentState != RoomClient.State.ENDED) {
                mEndpoint.SdkLog("closeMeeting,Ready to hangupSafe");
                roomClient.closeMeeting(false);
            }
        }
    }


    /**
     * Queues a signalling reconnect on the worker; ignored when verify is false.
     */
    public void reConnectSignal() {
        if (verify) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mEndpoint.SdkLog("ReConnectSignal");
                    mEndpoint.ReConnectSignal();
                }
            });
        }
    }

    public JDRtcState getState() {
        return mState;
    }

    /**
     * Reports registration success only for the same pin and app id as the registered user; any
     * other pair gives false.
     */
    public boolean QueryRegistStatus(String pin, String appId) {
        MeetingLog.d("manager_register_state", "QueryRegistStatus_pin = " + pin + " appId = " + appId + " mThis.pin = " + (mThis != null ? mThis.getPin() : null) + " mThis.appId = " + (mThis != null ? mThis.getAppId() : null));
        if (mThis != null && TextUtils.equals(mThis.getPin(), pin) && TextUtils.equals(mThis.getAppId(), appId)) {
            MeetingLog.d("manager_register_state", "QueryRegistStatus_return_isRegisterSuccess = " + mState.isRegisterSuccess);
            return mState.isRegisterSuccess;
        } else {
            MeetingLog.d("manager_register_state", "QueryRegistStatus_return_false");
            return false;
        }
    }

    public boolean isVerify() {
        return verify;
    }

    /**
     * Toggles mute on the worker and calls the observer on the main thread with the new value. The
     * local member is built from the endpoint's configured client app and user name. Without a
     * current conference nothing is toggled and the observer is not called.
     */
    public boolean mute(final Observer observer) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    if (RtcUtils.empty(mCurrent) || !RtcUtils.checkNotNull(mConfig) || !RtcUtils.checkNotNull(mEndpoint)) {
                        return;
                    }
                    mMute = !mMute;
                    ConferenceMember member = new ConferenceMember();
                    member.set_member_app(mConfig.GetConfigItem(jdrtc_configuration.getKConfigKeyClientApp()));
                    member.set_member_id(mConfig.GetConfigItem(jdrtc_configuration.getKConfigKeyUserName()));
                    mEndpoint.SdkLog("ConferenceMute: " +mMute);
                    mEndpoint.ConferenceMute(mCurrent, member, mMute);
                    if (observer != null) {
                        RtcUtils.getMain().post(new Runnable() {
                            @Override
                            public void run() {
                                observer.update(null, mMute);
                            }
                        });
                    }
                }
            }
        });
        return mMute;
    }

    public ConfigurationInterface getmConfig() {
        return mConfig;
    }

    public boolean isInitializedVideoSource() {
        return initializedVideoSource;
    }

    /**
     * Sets the flag even without a conference. resetAndRelease calls this before clearing
     * mCurrent, so the unmute still reaches the endpoint for the ending call.
     */
    private void mute(boolean mute) {
        mMute = mute;
        if (RtcUtils.empty(mCurrent) || !RtcUtils.checkNotNull(mConfig) || !RtcUtils.checkNotNull(mEndpoint)) {
            return;
        }
        ConferenceMember member = new ConferenceMember();
        member.set_member_app(mConfig.GetConfigItem(jdrtc_configuration.getKConfigKeyClientApp()));
        member.set_member_id(mConfig.GetConfigItem(jdrtc_configuration.getKConfigKeyUserName()));
        mEndpoint.ConferenceMute(mCurrent, member, mute);
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Switches camera only during a call with a source. Mirroring is then updated to match the new
     * camera.
     */
    public void switchCamera() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JDConferenceManager.this) {
                    if (RtcUtils.empty(mCurrent) || mContext == null || mVideoSource == null) {
                        return;
                    }
                    getVideoCallHelper(mContext).SwitchCamera(null);
                    // mirror.
                    autoMirrorLocalRender();
                }
            }
        });
    }


    public void hangupSafe(ConferenceId id, int fromState, int hangupCode) {
        hangupSafe(id, fromState, false, hangupCode);
    }

    /**
     * A ringing call (state 7) is rejected so the peer receives a reject reply; any other state
     * hangs up with that state.
     */
    public void hangup(ConferenceId id) {
        JDConferenceManager mgr = this;
        final int state = mgr.mState.callState;
        if (state == 7) {
            mgr.rejectInviting();
        } else {
            mgr.hangupSafe(id, state, -1);
        }
    }

    /**
     * An empty or null id means the current conference. In that case conferenceId is mCurrent
     * itself rather than a clone, so the check compares mCurrent with itself when the task runs.
     * The queued task leaves and tears down only the current conference, then sets state 0 and
     * posts it. With quitSdk it also logs out and disables signalling.
     */
    private void hangupSafe(ConferenceId id, final int state, final boolean quitSdk, final int hangupCode) {
        final ConferenceId conferenceId = RtcUtils.empty(id) ? mCurrent : RtcUtils.clone(id);
        mExecutor.execute(new Runnable() {
                              @Override
                              public void run() {
                                  synchronized (JDConferenceManager.this) {
                                      if (RtcUtils.equals(mCurrent, conferenceId)) {
                                          // Video calls stop the conference video call before
                                          // leaving.
                                          if (mState.callType == 1) {
                                              mEndpoint.SdkLog("ConferenceVideoCallStop");
                                              mEndpoint.GetVideoCallInterface().ConferenceVideoCallStop(mCurrent);
                                          }
                                          mEndpoint.SdkLog("ConferenceLeave");
                                          mEndpoint.ConferenceLeave(mCurrent);
                                          resetAndRelease(state, hangupCode);
                                          mState.callState = 0;
                                          EventBus.getDefault().post(mState);

                                      }
                                      if (quitSdk) {
                                          mEndpoint.SdkLog("Logout");
                                          mEndpoint.Logout();
                                          mEndpoint.SdkLog("DoSleep");
                                          mEndpoint.DoSleep(1000);
                                          mEndpoint.SdkLog("SetConnectEnable false");
                                          mEndpoint.SetConnectEnable(false);
                                          mState.isRegisterSuccess = false;
                                          MeetingLog.d("manager_register_state", "hangupSafe_isRegisterSuccess = " + mState.isRegisterSuccess);
                                      }
                                  }
                              }
                          }

        );
        // The UI hang-up is posted immediately, before the queued teardown runs and whether or not
        // it applies.
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                UIDispatcher.hangUp();
            }
        });
    }

    /**
     * Queues a logout on the worker: logout, sleep, disable signalling, and mark registration
     * false.
     */
    private void LogOut() {
        mExecutor.execute(new Runnable() {
                              @Override
                              public void run() {
                                  synchronized (JDConferenceManager.this) {
                                      mEndpoint.SdkLog("Logout");
                                      mEndpoint.Logout();
                                      mEndpoint.SdkLog("DoSleep");
                                      mEndpoint.DoSleep(1000);
                                      mEndpoint.SdkLog("SetConnectEnable false");
                                      mEndpoint.SetConnectEnable(false);
                                      mState.isRegisterSuccess = false;
                                  }
                              }
                          }
        );
    }

    /**
     * Returns every per-call resource and flag to idle. It is called only from worker tasks that
     * hold the monitor. Mute is cleared while mCurrent still names the call, and then the
     * conference and invite are dropped. handleCallback runs before callTime is zeroed, so the
     * reported duration is the real one. Windows close last, on the main thread.
     */
    private void resetAndRelease(int state, int hangupCode) {
        NotificationUtils.cancelNotices(mContext);
        RtcUtils.getMain().removeCallbacks(mCallTimeOutTask);
        mCallTimeOutTask = null;
        cancelPullVideoTimeOut();
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                if (autoAudioManager != null) {
                    autoAudioManager.stop();
                }
            }
        });
        // The ringtone is released before the hang-up tone is played.
        RingToneUtil.getInstance(mContext).releaseRingtone();
        RingToneUtil.getInstance(mContext).playHangUpRing();
        ConferenceMember member = mThat != null ? mThat : mThis;
        Log.d(TAG, String.format(Locale.CHINESE, "remote \"%s\" quit", member != null ? member.member_id() : "null"));
        releaseHelperSafe();
        mVideoSource = null;
        mLocalMember = null;
        if (mRoot != null) {
            mRoot.release();
        }
        mRoot = null;
        clearRender();

        initializedVideoSource = false;
        videoJoined = false;
        videoSourceAdded = false;
        mState.isSmallWindow = false;
        mState.intentTemp = null;
        cameraEnable = true;
        remoteCameraEnable = true;
        cameraOpened = false;
        remoteCameraOpened = false;
        localRenderOnFront = false;
        isHandFree = false;
        mute(false);
        mCurrent.Reset();
        mInviteInfo = null;
        stopCalcTime();
        handleCallback(state, hangupCode);
        mState.callTime = 0;
        destroyAudioWindow();
        destroyVideoWindow();
    }

    /**
     * Disposes the video helper only when one exists, so getVideoCallHelper creates a new one for
     * the next call.
     */
    private void releaseHelperSafe() {
        if (RtcUtils.checkNotNull(mHelper)) {
            Log.e(TAG, String.format(Locale.CHINESE, "%d hangup", Thread.currentThread().getId()));
            mHelper.dispose();
            mHelper = null;
        }
    }


    /**
     * False before init, when there is no audio manager.
     */
    public boolean isSpeakerphoneOn() {
        return autoAudioManager == null ? false : autoAudioManager.isSpeakerOn();
    }

    public void loadSpeaker(boolean on) {
        if (autoAudioManager != null) {
            autoAudioManager.speaker(on);
        }
    }

    public void invite() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                inviteSafety();
            }
        });
    }

    /**
     * Sends the invitation for the current conference to mThat; without a conference id nothing
     * happens. Non-empty AVATAR, NAME, SUB_NAME and VENDOR_ID values of the local user travel as
     * call infos, the same keys onConferenceInviteAsync reads. The ringtone plays and a 70-second
     * timeout is armed that hangs up from state 10.
     */
    private synchronized void inviteSafety() {
        if (!RtcUtils.empty(mCurrent)) {
            ConferenceMemberList toList = new ConferenceMemberList();
            toList.add(mThat);
            KeyValuePairList call_infos = new KeyValuePairList();
            if (mThis != null) {
                if (!TextUtils.isEmpty(mThis.getAvatar())) {
                    KeyValuePair kv = new KeyValuePair();
                    kv.setKey_("AVATAR");
                    kv.setValue_(mThis.getAvatar());
                    call_infos.add(kv);
                }
                if (!TextUtils.isEmpty(mThis.getName())) {
                    KeyValuePair kv = new KeyValuePair();
                    kv.setKey_("NAME");
                    kv.setValue_(mThis.getName());
                    call_infos.add(kv);
                }
                if (!TextUtils.isEmpty(mThis.getSubName())) {
                    KeyValuePair kv = new KeyValuePair();
                    kv.setKey_("SUB_NAME");
                    kv.setValue_(mThis.getSubName());
                    call_infos.add(kv);
                }
                if (!TextUtils.isEmpty(mThis.getVendorId())) {
                    KeyValuePair kv = new KeyValuePair();
                    kv.setKey_("VENDOR_ID");
                    kv.setValue_(mThis.getVendorId());
                    call_infos.add(kv);
                }
            }
            mEndpoint.SdkLog("ConferenceStart");
            mEndpoint.ConferenceStart(mCurrent, toList, false, call_infos);
            RingToneUtil.getInstance(mContext).playRingtone(false);
            RtcUtils.getMain().postDelayed(getCallTimeOutTask(10), 70000);
        }
    }


    /**
     * Opens the floating video window for the remote render after 200 ms on the main thread.
     */
    public void startRemoteRenderOnly() {
        RtcUtils.getMain().postDelayed(new Runnable() {
            @Override
            public void run() {
                createSurfaceWindow(KEY_REMOTE_RENDER);
            }
        }, 200);
    }


    /**
     * Creates the voice window once. Its click clears the saved intent and relaunches the call
     * screen through a PendingIntent with NEW_TASK and CLEAR_TOP. The listener is attached only at
     * creation, so it keeps the intent of that first call. Showing is posted 20 ms later on the
     * main thread.
     */
    public void startAudioWindow(final Intent intent) {
        if (mRtcVoiceWindow == null) {
            mRtcVoiceWindow = new JDRtcVoiceWindow(mContext, DpiUtils.dip2px(mContext, 70), DpiUtils.dip2px(mContext, 80), instanceId);
            mRtcVoiceWindow.setWindowClickListener(new JDRtcVoiceWindow.WindowClickListener() {
                @Override
                public void onClick(Context context, View v) {
                    mState.intentTemp = null;
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                MyLog.d("avsdk", "startAudioWindow mRtcVoiceWindow show : " + mRtcVoiceWindow + ", isSmallWindow : " + (mState != null && mState.isSmallWindow) +", runnable : " + this);
                if (mRtcVoiceWindow != null){
                    mRtcVoiceWindow.show();
                }
            }
        };
        RtcUtils.getMain().postDelayed(mRunnable,20);
    }

    /**
     * Starts one repeating timer per call. The first tick runs immediately, so callTime becomes 1
     * at connect and then grows by one each second. Each tick posts the string event
     * "UpdateWindowTime".
     */
    private synchronized void startCalcTime() {
        if (mTimerStartFlag) return;
        Log.d(TAG, "startCalcTime");
        mTimerStartFlag = true;
        if (mTimerHelper == null)
            mTimerHelper = new Timer();
        mTimerHelper.schedule(new TimerTask() {
            @Override
            public void run() {
                mState.callTime++;
                Log.d(TAG, "已通话" + RtcUtils.formatTime(mState.callTime));
                EventBus.getDefault().post("UpdateWindowTime");
            }
        }, 0, 1000);
    }

    /**
     * Cancels the timer and clears the flag, so the next call's startCalcTime schedules a new one.
     */
    private synchronized void stopCalcTime() {
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>> stopCalcTime");
        if (mTimerHelper != null) {
            mTimerHelper.cancel();
        }
        mTimerHelper = null;
        mTimerStartFlag = false;
    }

    /**
     * Reports the end of a call to the SDK callback with formatted duration, remote pin, app id,
     * vendor id, call type and hangup code. Nothing is reported when there is no remote party.
     */
    private void handleCallback(int callState, int hangupReason) {
        if (mThat == null) {
            return;
        }
        RtcInfo info = new RtcInfo();
        info.setTime(RtcUtils.formatTime(mState.callTime));
        info.setThatPin(mThat.getPin());
        info.setThatAppId(mThat.getAppId());
        info.setType(mState.callType);
        info.hangupCode = hangupReason;
        info.setVendorId(mThat.getVendorId());
        JDRtcSdk.Sdk().getCallback().onHandle(callState, info);
    }

    /**
     * Clears every render and then drops them, so the next call creates fresh ones.
     */
    private void clearRender() {
        stopRender();
        mRenderArray.clear();
    }

    /**
     * Clears each render but keeps the entries in the map.
     */
    public void stopRender() {
        for (Map.Entry<Integer, VideoRender> entry : mRenderArray.entrySet()) {
            VideoRender render = entry.getValue();
            if (render != null) {
                render.clearRender();
            }
        }
    }

    public void onPushInvite(String payload) {
        // Passes the push payload to the endpoint with an empty second argument.
        mEndpoint.OnPushInvite(payload, "");
    }

    /**
     * Mirroring follows the camera facing, and it is skipped until the helper exists.
     */
    private void autoMirrorLocalRender() {
        VideoRender render = mRenderArray.get(KEY_LOCAL_RENDER);
        if (mHelper != null && render != null) {
            render.setMirror(mHelper.IsCurrentCameraFront());
        }
    }

    /**
     * Returns the pending timeout task if one exists, so the state captured on first creation
     * wins. States 10, 1 and 11 hang up the current conference, state 7 rejects the invite, and
     * any other state does nothing.
     */
    private Runnable getCallTimeOutTask(final int fromState) {
        if (mCallTimeOutTask == null) {
            mCallTimeOutTask = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "run: time out task");
                    switch (fromState) {
                        case 10:
                        case 1:
                        case 11:
                            hangupSafe(mCurrent, fromState, -1);
                            break;
                        case 7:
                            rejectInviting();
                            break;
                    }
                }
            };
        }
        return mCallTimeOutTask;
    }

    public static final int KEY_LOCAL_RENDER = 0;
    public static final int KEY_REMOTE_RENDER = 1;

    public boolean isLocalRenderOnFront() {
        return localRenderOnFront;
    }

    /**
     * Posts the dismissal to the main thread.
     */
    public void destroyVideoWindow() {
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                destroyVideoWindowOnUiThread();
            }
        });
    }

    /**
     * Must run on the main thread; the field always ends null so the next createSurfaceWindow
     * builds a new window.
     */
    public void destroyVideoWindowOnUiThread() {
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
        mWindow = null;
    }

    public boolean isCameraOpened() {
        return cameraOpened;
    }

    public boolean isRemoteCameraOpened() {
        return remoteCameraOpened;
    }

    /**
     * Lazily created and released by resetAndRelease, so each call gets a new EGL context.
     */
    public EglBase getSharedEglBase() {
        if (mRoot == null) {
            mRoot = EglBase.create();
        }
        return mRoot;
    }

    private UserInfo mThis;

    /**
     * Copies profile fields only when the pin matches the held user; pin and app id are never
     * changed here. With no user held, an empty one is created first.
     */
    synchronized void updateUserInfo(UserInfo user) {
        if (mThis == null) {
            mThis = new UserInfo();
        }
        // A user with a different pin leaves the held profile unchanged.
        if (user != null && TextUtils.equals(mThis.getPin(), user.getPin())) {
            mThis.setAvatar(user.getAvatar());
            mThis.setName(user.getName());
            mThis.setSubName(user.getSubName());
            mThis.setVendorId(user.getVendorId());
        }
    }

    public UserInfo getThis() {
        return mThis;
    }

    /**
     * Created lazily; releaseHelperSafe disposes it at the end of each call.
     */
    private synchronized VideoCallHelper getVideoCallHelper(@NonNull Context context) {
        if (mHelper == null) {
            mHelper = new VideoCallHelper(context);
        }
        return mHelper;
    }

    /**
     * Busy means talking (1), ringing (7) or calling (10), plus state 11.
     */
    public boolean isStateBusy() {
        return mState.callState == 1
                || mState.callState == 7
                || mState.callState == 10
                || mState.callState == 11;
    }

    private boolean isDoctorClient() {
        return JDRtcSdk.Sdk().isDoctorClient;
    }

    @Override
    public void onAudioDeviceChange(String selectAudioDevice, String availableAudioDevices) {
    }

    @Override
    public void onConferenceCallEvent(ConferenceId conferenceId, ConferenceCallEvent conferenceCallEvent) {

    }

    /**
     * Clones the id and processes the full member list on the worker.
     */
    @Override
    public void onConferenceSyncAllState(final ConferenceId conferenceId, final MemberStatusList mAllMemberList) {
        final ConferenceId newConferenceId = conferenceId.Clone();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                syncAllState(mAllMemberList, newConferenceId);
            }
        });
    }

    /**
     * Walks the list from the back, popping each entry, and skips the local member. A peer's
     * reject ends the call; a permission reason for the mic or camera is only logged. A peer that
     * is out while this side rings (state 7) also ends it. An entry without participate or
     * permission status stops the walk, and the remaining entries stay in the list.
     */
    private synchronized void syncAllState(MemberStatusList mAllMemberList, ConferenceId conferenceId) {
        if (mLocalMember == null && mThis != null) {
            mLocalMember = new ConferenceMember(mThis.getPin(), mThis.getAppId());
        }
        MemberStatusList mamlist = mAllMemberList;
        long size = mamlist.size();
        for (long i = 0; i < size; i++) {
            MemberStatus status = mamlist.back();
            if (RtcUtils.equals(status.getMember_id(), mLocalMember)) {
                mamlist.pop_back();
                continue;
            }
            MemberParticipateStatus participateStatus = status.getMps();
            MemberDevicePermissionStatus devicePermissionStatus = status.getMdps();
            if (participateStatus != null && devicePermissionStatus != null) {
                mEndpoint.SdkLog("syncAllState >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> status.getMps().swigValue() is " +  status.getMps().swigValue());
                if (participateStatus.swigValue() == MemberParticipateStatus.kMemberParticipateReject.swigValue()) {
                    if (devicePermissionStatus.swigValue() == MemberDevicePermissionStatus.KMemberPermissionMicClosed.swigValue() || devicePermissionStatus.swigValue() == MemberDevicePermissionStatus.KMemberPermissionCameraClosed.swigValue()) {
                        if (devicePermissionStatus.swigValue() == MemberDevicePermissionStatus.KMemberPermissionMicClosed.swigValue()) {
                            LogUtils.i(TAG, "syncAllState: Peer Mic has no permmison");
                        } else {
                            LogUtils.i(TAG, "syncAllState:  Peer Camera has no permmison");
                        }
                    }
                    hangup(conferenceId);
                } else if (participateStatus.swigValue() == MemberParticipateStatus.kMemberParticipateOut.swigValue() && mState.callState == 7) {
                    LogUtils.d(TAG, "syncAllState: peer already out");
                    hangup(conferenceId);
                }
            } else {
                mEndpoint.SdkLog("syncAllState >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>Current mpStatus or mdpStatus Is Null");
                return;
            }
            mamlist.pop_back();
        }
    }

    public void showRtcToast(String message) {
        ToastUtils.showToast(message);
    }

    //for event switch route
    public enum RouteTypeCode {

        /**
         * Numeric codes sent as "type" in MsgToRoute JSON; getMesAccordingType maps them to text.
         */
        CALL_END_ACTIVE(100),  //本方挂断状态
        CALL_END_INACTIVE(101), //对方挂断状态
        CALL_END_CANCLE_ACTIVE(102), //主叫方主动取消--自己在对方未接听前自己挂断
        CALL_END_CANCLE_INACTIVE(103),  //对方已取消--对方在自己未接听的情况下挂断
        CALL_END_TIMEOUT(104),   //对方超时未接听--对方超时未接听的情况下挂断
        CALL_END_BUSY_REMOTE(105), //对方忙--对方在同时收到多个邀请的时候拒绝
        CALL_END_MEDIA_CON_TIMEOUT(106),//媒体超时
        CALL_END_ACCEPT_TIMEOUT(109), //自己超时未接听（假呼）
        CALL_END_CALL_FAILTURE(110), //呼叫失败（服务器异常）
        CALL_END_CALL_REMOTE_OFFLINE(111),//检测对方不在线
        CALL_END_CALL_TIMEOUT(112), //呼叫超时
        CALL_END_APPLY_CONFERENCE_FAILTURE(113), //真呼申请会议号失败
        CALL_END_PEER_REJECT(114),  //对端拒绝
        CALL_END_SELF_MIC_PERMISSION_NONE(115), //自己通话权限错误--无麦克风权限
        CALL_END_SELF_CAMERA_PERMISSION_NONE(116), //自己视频通话权限错误--无摄像头权限
        CALL_END_PEER_MIC_PERMISSION_NONE(117), //对端通话权限错误--对端无麦克风权限
        CALL_END_PEER_CAMERA_PERMISSION_NONE(118),  //对端视频通话权限错误--对端无摄像头权限
        CALL_END_TIMEOUT_RECV_INVITE(119),  //超时没有收到邀请（假呼）
        CALL_END_OTHER_PEER_REJECT(120),    //其他端已经拒接
        CALL_END_OTHER_PEER_IN(121),    //其他端设备接听
        CALL_INFORM_SUCCESS_AUDIO(108), //仅仅针对语音的成功接通信息
        CALL_INFORM_NORMAL_MESSAGE(200), //信令服务器通知的通用消息（废弃）
        CALL_INFORM_AUDIO_DURATION_EXPIRE(201), //信令服务器通知语音通话还剩多久结束（废弃）
        CALL_INFORM_RECV_INVITE(300),   //接收到邀请
        CALL_INFROM_SESSION_WINDOW_TURN_SMALL(500), //会话界面变为小窗口
        CALL_INFROM_SESSION_WINDOW_RECOVER(501),//会话界面恢复
        CALL_INFORM_ACCEPT_INVITE(600),  //已经接受邀请

        MEETING_CREATE (701),        //发起多人通话
        MEETING_START (702),         //开始多人通话
        MEETING_CLOSE (703),         //关闭多人通话
        MEETING_MEMBER_IN (704),     //成员加入通话
        MEETING_MEMBER_ADD (705),    //添加成员
        MEETING_MEMBER_LEAVE (706),  //成员离开
        MEETING_MEMBER_REJECT (707), //拒绝接受通话
        MEETING_CLOSE_GLOBAL (708),  //全局触发关闭通话（多人）

        REGIST_SUCCESS(400), //注册成功
        REGIST_FAILED(401), //注册失败
        SIGNAL_CONNECTED(402), //信令连接
        SIGNAL_DISCONNECTED(403); //信令连接断开


        //自定义消息类型的枚举值
        private final int value;

        RouteTypeCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    //回传路由消息
    public void MsgToRoute(int typeStr, String rawmessage) {
        // Builds the route JSON with type, text, own vendor id, video flag, remote pin and raw
        // message, and passes it to the observer. getMesAccordingType may show a toast as a side
        // effect. JSON errors are printed and dropped.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isCustom", true);
            jsonObject.put("type", typeStr);
            jsonObject.put("message", getMesAccordingType(typeStr));
            jsonObject.put("venderId", (mThis != null && !TextUtils.isEmpty(mThis.getVendorId())) ? mThis.getVendorId() : "");
            jsonObject.put("isVideoCall", mState.callType == 1);
            jsonObject.put("anotherPin", (mThat != null && !TextUtils.isEmpty(mThat.getPin())) ? mThat.getPin() : "");
            jsonObject.put("rawmessage", rawmessage);
            RoutBackMsg(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void MsgToRoute(int typeStr) {
        // Short form that sends only the type and its text.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isCustom", true);
            jsonObject.put("type", typeStr);
            jsonObject.put("message", getMesAccordingType(typeStr));
            RoutBackMsg(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //通知已设置的观察者
    public void RoutBackMsg(Object obj) {
        // Delivers on the caller's thread; without an observer the message is dropped.
        if (_observer != null) {
            _observer.update(null, obj);
        }
    }

    //设置接收路由消息的观察者
    public void setIRouterCallBack(Observer observer) {
        // A null observer is ignored, so this cannot clear an observer that is already set.
        if (observer != null)
            _observer = observer;
    }

    /**
     * Maps a route code to text. Some codes also show a user toast on the main thread. In debug
     * builds, any code without its own toast shows the text as a debug toast. An unknown code
     * gives an empty string.
     */
    public String getMesAccordingType(int typeCode) {
        String testMes = "";
        boolean toast = false;
        if (typeCode == RouteTypeCode.CALL_END_ACTIVE.getValue()) {//本方挂断状态
            testMes = "通话结束";
        } else if (typeCode == RouteTypeCode.CALL_END_INACTIVE.getValue()) {//对方挂断状态
            testMes = "通话结束";
        } else if (typeCode == RouteTypeCode.CALL_END_CANCLE_ACTIVE.getValue()) {//主叫方主动取消
            testMes = "取消呼叫（真呼）--自己在对方未接听前自己挂断";
        } else if (typeCode == RouteTypeCode.CALL_END_CANCLE_INACTIVE.getValue()) {//对方已取消
            testMes = "对方已取消（真呼）--对方在自己未接听的情况下挂断";
        } else if ((typeCode == RouteTypeCode.CALL_END_TIMEOUT.getValue())) {//对方超时未接听
            testMes = "超时未接听--对方超时未接听的情况下挂断";
            toast = true;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "对方未接听", Toast.LENGTH_LONG);
                }
            });
        } else if (typeCode == RouteTypeCode.CALL_END_BUSY_REMOTE.getValue()) {//对方忙
            testMes = "对方忙--对方在同时收到多个邀请的时候拒绝";
        } else if (typeCode == RouteTypeCode.CALL_END_MEDIA_CON_TIMEOUT.getValue()) {//媒体超时
            testMes = "媒体超时";
        } else if (typeCode == RouteTypeCode.CALL_INFORM_SUCCESS_AUDIO.getValue()) {//通话中
            testMes = "通话中";
        } else if (typeCode == RouteTypeCode.CALL_END_ACCEPT_TIMEOUT.getValue()) {//假呼超时
            testMes = "自己超时未接听(假呼)";
        } else if (typeCode == RouteTypeCode.CALL_END_CALL_FAILTURE.getValue()) {//呼叫失败
            testMes = "呼叫失败(服务器异常)";
            toast = true;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "服务器异常", Toast.LENGTH_LONG);
                }
            });
        } else if (typeCode == RouteTypeCode.CALL_END_CALL_REMOTE_OFFLINE.getValue()) {//对方不在线
            testMes = "对方不在线";
            toast = true;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "对方不在线", Toast.LENGTH_LONG);
                }
            });
        } else if (typeCode == RouteTypeCode.CALL_END_CALL_TIMEOUT.getValue()) {//呼叫超时
            testMes = "呼叫失败(呼叫超时)";
            toast = true;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "呼叫超时", Toast.LENGTH_LONG);
                }
            });
        } else if (typeCode == RouteTypeCode.CALL_END_APPLY_CONFERENCE_FAILTURE.getValue()) {//真呼申请会议号失败
            testMes = "呼叫失败(申请会议号失败)(真呼)";
            toast = true;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "会议申请失败，请稍后重试", Toast.LENGTH_LONG);
                }
            });
        } else if (typeCode == RouteTypeCode.CALL_INFORM_RECV_INVITE.getValue()) {//收到邀请
            testMes = "收到邀请";
        } else if (typeCode == RouteTypeCode.REGIST_SUCCESS.getValue()) {//注册成功
            testMes = "注册成功";
        } else if (typeCode == RouteTypeCode.REGIST_FAILED.getValue()) {//注册失败
            testMes = "注册失败";
        } else if (typeCode == RouteTypeCode.CALL_END_PEER_REJECT.getValue()) {
            testMes = "对方拒绝--对方已经拒绝";
            toast = true;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "对方已经拒绝", Toast.LENGTH_LONG);
                }
            });
        } else if (typeCode == RouteTypeCode.CALL_END_SELF_MIC_PERMISSION_NONE.getValue()) {
            testMes = "自己无麦克风权限";
        } else if (typeCode == RouteTypeCode.CALL_END_SELF_CAMERA_PERMISSION_NONE.getValue()) {
            testMes = "自己无摄像头权限";
        } else if (typeCode == RouteTypeCode.CALL_END_PEER_MIC_PERMISSION_NONE.getValue()) {
            testMes = "对端无麦克风权限";
        } else if (typeCode == RouteTypeCode.CALL_END_PEER_CAMERA_PERMISSION_NONE.getValue()) {
            testMes = "对端无摄像头权限";
        } else if (typeCode == RouteTypeCode.CALL_END_TIMEOUT_RECV_INVITE.getValue()) {
            testMes = "超时没有收到邀请(假呼)";
        } else if (typeCode == RouteTypeCode.CALL_INFORM_NORMAL_MESSAGE.getValue()) {
            testMes = "信令服务器通知的通用消息（废弃）";
        } else if (typeCode == RouteTypeCode.CALL_INFORM_AUDIO_DURATION_EXPIRE.getValue()) {
            testMes = "信令服务器通知语音通话还剩多久结束（废弃）";
        } else if (typeCode == RouteTypeCode.CALL_INFROM_SESSION_WINDOW_TURN_SMALL.getValue()) {
            testMes = "通话界面变小窗";
        } else if (typeCode == RouteTypeCode.CALL_INFROM_SESSION_WINDOW_RECOVER.getValue()) {
            testMes = "通话界面恢复";
        } else if (typeCode == RouteTypeCode.CALL_END_OTHER_PEER_REJECT.getValue()) {
            testMes = "其他端已经拒接";
            // This code sets the toast flag without posting a toast, so it only suppresses the
            // debug toast.
            toast = true;
        } else if (typeCode == RouteTypeCode.CALL_END_OTHER_PEER_IN.getValue()) {
            testMes = "其他端设备接听,接听正常显示";
        } else if (typeCode == RouteTypeCode.CALL_INFORM_ACCEPT_INVITE.getValue()) {
            testMes = "已经接受邀请";
        }

        if (JDRtcSdk.Sdk().DEBUG && !toast) {
            mEndpoint.SdkLog("debug_sdk_message = " + testMes);
            final String messageTemp = testMes;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(messageTemp);
                }
            });
        }
        return testMes;
    }


    /**
     * Null until init, so room methods and the call() checks need init first.
     */
    private RoomClient roomClient;

    /**
     * Creates the room client with this instance's native objects, audio manager and
     * configuration, and eagerly creates the room EGL base.
     */
    private void initMeetingConfig(Context context, ConfigurationInterface mconfig) {
        roomClient = new RoomClient(context.getApplicationContext(), mCallback, mEndpoint, mVideoMedia, autoAudioManager, instanceId, mconfig, this);
        mRoomEglBase = EglBase.create();
    }

    public RoomClient getRoomClient() {
        return roomClient;
    }

    /**
     * call() sets single mode and meetingCall clears it; unRegister and closeMeeting branch on
     * this mode.
     */
    public void changeSingleMode(boolean isSingleMode) {

        if (mCallback != null) {
            mCallback.setSingleMode(isSingleMode);
        }
    }

    @Override
    public void onLogin(boolean success) {
        if (roomClient != null) {
            roomClient.onLogin(success);
        }
    }

    @Override
    public void onRoomJoin() {
        if (roomClient != null) {
            roomClient.onRoomJoin();
        }
    }

    /**
     * Going to the background (true) stops renders that are in state 1. Returning restarts every
     * render and marks those with a non-zero state as 1. The local render is handled only after
     * the room join succeeded; remote renders are handled always.
     */
    public void changeRoomRenderForActivity(boolean changeForeground) {
        if (roomClient == null) {
            return;
        }
        //中途退出退入会议
        if (localRender != null && roomClient.roomJoinSuccess) {
            if (changeForeground) {
                if (localRender.state == 1) {
                    localRender.stopRender(true);
                }
            } else {
                localRender.startRender();
                if (localRender.state != 0) {
                    localRender.state = 1;
                }
            }
        }
        for (RoomRender render : renderMap.values()) {
            if (render != null) {
                if (changeForeground) {
                    if (render.state == 1) {
                        render.stopRender(true);
                    }
                } else {
                    render.startRender();
                    if (render.state != 0) {
                        render.state = 1;
                    }
                }
            }

        }
    }

    /**
     * Clears and drops the local room render and all remote room renders.
     */
    public void clearRoomRender() {
        if (localRender != null) {
            localRender.clearRender();
            MeetingLog.i(TAG, "HangupConferenceAndReleasettt clearRoomRender localRender : " + localRender, false, null);
            localRender = null;
        }
        for (RoomRender render : renderMap.values()) {
            MeetingLog.i(TAG, "HangupConferenceAndReleasettt clearRoomRender render : " + render, false, null);
            render.clearRender();
        }
        renderMap.clear();
    }


    /**
     * Clears remote room renders that are not free, then empties the map.
     */
    public void clearRemoteRoomRender() {
        if (renderMap == null || renderMap.size() == 0) {
            return;
        }
        for (RoomRender render : renderMap.values()) {
            MeetingLog.i(TAG, "HangupConferenceAndReleasettt clearRemoteRoomRender render : " + render, false, null);
            if (!render.isFree()) {
                render.clearRender();
            }
        }
        renderMap.clear();
    }

    public void setLocalRender(RoomRender localRender) {
        this.localRender = localRender;
    }

    /**
     * Removes the first entry holding this exact render; comparison is by identity, not equals.
     */
    public void remove(RoomRender roomRender) {
        for (Map.Entry<String, RoomRender> entry : renderMap.entrySet()) {
            if (entry.getValue() == roomRender) {
                renderMap.remove(entry.getKey());
                return;
            }
        }
    }

    private CopyOnWriteArrayList<UserInfo> mMemberDataList;// 数据列表是需要从主聊再次赋值

    public boolean isRoomStateBusy() {
        // Busy in any room state other than login failed, login in progress, logged in, init,
        // ended or hung up.
        return roomClient.currentState != RoomClient.State.LOGIN_FAILED && roomClient.currentState != RoomClient.State.LOGIN_PROCESS
                && roomClient.currentState != RoomClient.State.LOGIN_SUCCESS && roomClient.currentState != RoomClient.State.INIT
                && roomClient.currentState != RoomClient.State.ENDED && roomClient.currentState != RoomClient.State.HANGUP_SUCCESS ;
    }

    /**
     * Starts a multi-party call. It shows a toast and returns when talking, calling or already
     * starting a room; it returns quietly without registration or user. Otherwise it leaves single
     * mode, stores the call details, and marks the room client as applying and as creator. It then
     * applies for a multi-party audio conference, using the topic as both topic and sid when
     * given, and starts audio on the main thread.
     */
    public synchronized void meetingCall(ArrayList<UserInfo> members, String topic, String name, String avatar, JSONObject creator, JSONArray users) {
        mEndpoint.SdkLog("enter call >>>>>>>>>>>>>>>>>>");
        if (mState.callState == 1) {
            ToastUtils.showToast("正在通话中，请稍后再试！");
            return;
        }
        if (mState.callState == 10) {
            ToastUtils.showToast("正在呼叫中，请稍后再试！");
            return;
        }
        if (roomClient.currentState == RoomClient.State.CALLING) {
            ToastUtils.showToast("正在启动会议中，请稍后再试！");
            return;
        }

        if (!mState.isRegisterSuccess) {
            if (JDRtcSdk.Sdk().DEBUG) {
                LogUtils.e(TAG, "Register error.");
                ToastUtils.showToast("注册失败");
            }
            return;
        }
        if (mThis == null) {
            Log.i(TAG, "meetingCall fail mCurrent : " + mCurrent + " , mThis " + mThis);
            return;
        }
        changeSingleMode(false);
        if (members != null && members.size() > 0) {
            thatMembers = new CopyOnWriteArrayList<>(members);
        } else {
            thatMembers = null;
        }

        this.name = name;
        this.avatar = avatar;
        this.creator = creator;
        this.users = users;
        roomClient.currentState = RoomClient.State.APPLY_ROOMID_PROCESS;
        roomClient.isCallCreator = true;
        roomClient.initMemberDataList();
        mEndpoint.SdkLog("start apply conference meeting >>>>>>>>>>>>>>>>>>");
        ConferenceApplyRequest request = new ConferenceApplyRequest();
        if (!TextUtils.isEmpty(topic)) {
            request.setTopic(topic);
        }
        request.setConference_type(ConferenceType.kConferenceJDHealthMulti);
        request.setRemind(0);
        request.setPstn(0);
        if (!TextUtils.isEmpty(topic)) {
            request.setSid(topic);
        }
        request.setIs_secret_conference(false);
        request.setMode(ConferenceMode.kImmediateConference);
        request.setLocked(((short) 0));
        request.setMedia_type(ConferenceMediaType.kAudioConference);
        mEndpoint.ApplyConferenceId(request);
        mEndpoint.SdkLog("ApplyConferenceId meeting");
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                if (autoAudioManager != null) {
                    autoAudioManager.start(true);
                }
            }
        });
    }


}

/*
 * Runs one meeting-room session on top of an RTC endpoint, moving through the State enum. The
 * session goes from login, through either applying for a new conference id or accepting an invite,
 * to the signalling join, then the video join, and finally hangup and release. Public commands and
 * the callbacks delivered to the inner Observer are queued on one single-thread executor, so the
 * state checks and transitions run one after another. Renders, toasts, timers and listener calls
 * that touch the UI are posted to the main handler from RtcUtils.getMain(). Each member status
 * sync becomes a UserInfo list, which is diffed against the conference manager's shared member
 * list and sent to registered listeners and as JSON route messages. HangupConferenceAndRelease
 * resets the per-meeting fields and frees video so a new session can start.
 */
package com.jd.lib.meeting;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
import com.jd.jdrtc.MemberMicStatus;
import com.jd.jdrtc.MemberParticipateStatus;
import com.jd.jdrtc.MemberStatus;
import com.jd.jdrtc.MemberStatusList;
import com.jd.jdrtc.MemberVoiceStatus;
import com.jd.jdrtc.VideoCallHelper;
import com.jd.jdrtc.VideoCallStatus;
import com.jd.jdrtc.VideoMediaInterface;
import com.jd.jdrtc.jdrtc_configuration;
import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.audio.AutoAudioManager;
import com.jd.lib.avsdk.callback.ConferenceCallback;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.utils.NotificationUtils;
import com.jd.lib.avsdk.utils.RingToneUtil;
import com.jd.lib.avsdk.utils.RtcUtils;
import com.jd.lib.avsdk.utils.ToastUtils;
import com.jd.lib.avsdk.utils.UIDispatcher;
import com.jd.lib.meeting.event.MeetingInfoInterface;
import com.jd.lib.meeting.event.MeetingStateInterface;
import com.jd.lib.meeting.event.MemberAddInterface;
import com.jd.lib.meeting.event.MemberStateInterface;
import com.jd.lib.meeting.model.MemberData;
import com.jd.lib.meeting.utils.MeetingLog;
import com.jd.lib.meeting.utils.MeetingUtils;
import com.jd.lib.meeting.widget.JDMeetingWindow;
import com.jd.lib.meeting.widget.MeetingBusyToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;

/**
 * Fields are written both by executor tasks and by the caller's or main thread. For example,
 * currentState is also set directly in acceptMeetingInviteAsync and hangupSafe, so its value
 * depends on the order in which those threads run.
 */
public class RoomClient {

    private static final String TAG = "RoomClient";
    /**
     * Set once the native library loads. LoadLib checks it both outside and inside the class lock,
     * so the load runs at most once per process after it succeeds. A failed load leaves it false,
     * so the next LoadLib call tries again.
     */
    private static boolean isInit = false;
    public static String member_id;

    private final Context context;
    private final ConferenceCallback roomCallback;
    /**
     * Handed to roomCallback in the constructor so endpoint callbacks reach this instance. Its
     * methods hop onto the executor before touching room state.
     */
    private final Observer observer;

    /**
     * Lifecycle state of the room. Most transitions check the expected prior state inside executor
     * tasks, and a callback arriving in the wrong state is dropped.
     */
    public  State currentState;
    /**
     * Never replaced, only Reset and refilled by updateCurrentId, so any holder of the reference
     * sees the current value. Release leaves it empty.
     */
    public  final ConferenceId currentConferenceId;

    public EndpointInterface epi;
    private ConfigurationInterface conf;
    private VideoMediaInterface vmi;
    /**
     * Single worker thread. Tasks run in submission order, which is what lets login, JoinRoom and
     * the Observer callbacks read and write currentState without locks among themselves. A long
     * task, such as the one-second sleep in logOut, delays every task queued behind it.
     */
    private final ScheduledExecutorService executor;
    public String token;
    /**
     * Created by initVideoResource, or on demand by switchCamera, and disposed by
     * unInitVideoResource. EnableVideo and toggleSourceSend do nothing while it is null.
     */
    private VideoCallHelper helper;
    /**
     * Non-null only between initVideoResource and unInitVideoResource. toggleSourceSend refuses to
     * act without it.
     */
    private VideoSource videoSource;
    private RoomEvent roomEvent;
    /**
     * Turns false when JoinConferenceInternal begins a conference and true again only at the end
     * of HangupConferenceAndRelease. It starts as true because nothing is held yet.
     */
    private final AtomicBoolean isDoneRelease = new AtomicBoolean(true);

    public String mOwnerApp;
    private String sid;
    /**
     * Built on demand from mCurrentMember in onConferenceSyncAllState to recognise the local entry
     * in the status list. Release sets it back to null.
     */
    private ConferenceMember mLocalMember;
    public boolean isWindowShowing;
    public JDMeetingWindow jdMeetingWindow;
    private MeetingInfoInterface mMeetingInfoInterface;
    public boolean isCallCreator;
    /**
     * mTimerHelper, mTimerStartFlag and mCallTime form the call-duration clock. startMeetingTime
     * creates the timer and adds one to mCallTime per second. stopMeetingTime cancels the timer
     * and sets the count back to zero.
     */
    private Timer mTimerHelper ;
    private boolean mTimerStartFlag;
    private long mCallTime = 0;
    /**
     * True only when an invite carried the AUTOANSWER pair with the exact value "true". The invite
     * display code does not play the ringtone when auto-answer is on and this user did not create
     * the call.
     */
    public boolean isAutoAnswer;
    /**
     * This device's own user. JoinConferenceInternal, SyncState and onMemberState call methods on
     * it without a null check, so it must be set before a meeting runs.
     */
    public UserInfo mCurrentMember;
    public boolean mIsSurfaceEnlarge;
    public String mCurrentEnlargeMemberPin;
    public boolean isShowNetworkTip = false;
    /**
     * Turns true on the first sync that shows at least two members in the conference. This stops
     * handleMeetingCallBack from starting the clock twice. closeMeetingRunnable and release clear
     * it.
     */
    public boolean isMeetingStart = false;
    public boolean isClientCall = false;
    public boolean isOpenSpeaker = true;
    public boolean isOpenAudio = true;
    public boolean isOpenVideo = false;
    public boolean isVideoJoined = false;
    public UserInfo mThat; //邀请人
    /**
     * Live meeting screens registered with putRef. With weak keys, a collected activity drops out
     * even without removeRef. handleForeground reads only the key set, never the Integer values.
     */
    public WeakHashMap<MeetingActivity,Integer> meetingWeakHashMap = new WeakHashMap<>();
    private ArrayList<MemberStateInterface> mMemberStateList = new ArrayList<>();
    private MemberStateInterface mMemberStateInterface;
    private ArrayList<MeetingStateInterface> mMeetingStateList = new ArrayList<>();
    private ActivityInterface mActivityInterface;
    private MemberAddInterface mMemberAddInterface;
    private AutoAudioManager autoAudioManager = null;
    //成员总体
    private ArrayList<UserInfo> mCurrentMemberList = new ArrayList<>();
    /**
     * Filled from the users array in the last invite's USERDATA, and cleared on release.
     */
    private ArrayList<UserInfo> mInviteMemberList = new ArrayList<>();
    /**
     * Clone of the invite being handled, set on the executor in onConferenceInvite and cleared by
     * release. The accept and reject paths do nothing while it is empty.
     */
    public InviteInfo mInviteInfo;

    /**
     * Wall-clock milliseconds at which an invite opened the meeting screen. handleForeground
     * relaunches only within 60000 ms of it, and 0 means no recent invite.
     */
    public long inviteLaunchTime = 0;

    /**
     * Guard that makes initVideoResource build the helper and source only once per meeting.
     * unInitVideoResource resets it.
     */
    boolean initVideoResource = false;
    /**
     * Posted 2000 ms ahead by handleMeetingCallBack when the number of active or pending members
     * falls to one or fewer. A later sync with more than one such member removes it, so a short
     * dip does not end the meeting. When it runs, it stops the clock and calls closeMeeting(false,
     * true) on each meeting listener.
     */
    Runnable closeMeetingRunnable = new Runnable() {
        @Override
        public void run() {
            stopMeetingTime();
            for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                msi.closeMeeting(false,true);
            }
            isMeetingStart = false;
        }
    };
    /**
     * Pending count from the previous sync. Only a drop from above 1 to 1 or fewer schedules the
     * delayed close, so repeated low counts do not post it again.
     */
    private int oldMpsAndInvitingNum;
    /**
     * Set by onRoomJoin once the video room is ready. Nothing in this class clears it.
     */
    public boolean roomJoinSuccess = false;

    /**
     * Maps each invited pin to its photo URL, taken from the invite's USERDATA users. SyncState
     * uses it as a member's default avatar.
     */
    public Map<String,String> mInviteUsersMap = new HashMap<>();

    /**
     * Delayed auto-reject tasks posted by onConferenceInvite, held as weak keys with no values.
     * HangupConferenceAndRelease removes any that are still pending from the main handler.
     */
    public WeakHashMap<Runnable, Void> rejectRunnableMap = new WeakHashMap<>();
    /**
     * Compares the to_string forms. A null or empty id on either side never matches, so an unset
     * current id never claims a callback.
     */
    private static boolean isEqualRoomId(ConferenceId roomId1, ConferenceId roomId2) {
        if (isEmptyRoomId(roomId1) || isEmptyRoomId(roomId2)) {
            return false;
        }

        return roomId1.to_string().equals(roomId2.to_string());
    }
    /**
     * 判断房间号是否为空
     * @param roomId 房间号标识
     */
    private static boolean isEmptyRoomId(ConferenceId roomId) {
        return (null == roomId) || roomId.empty();
    }

    /**
     * Copies only the app id and conference number into a fresh ConferenceId, and returns null for
     * a null or empty input. Callers clone before queuing work, so the task keeps its own copy
     * however the caller's object changes later.
     */
    private static ConferenceId cloneRoomId(ConferenceId roomId) {
        if (isEmptyRoomId(roomId)) {
            return null;
        }

        ConferenceId roomId1 = new ConferenceId();
        roomId1.set_app_id(roomId.app_id());
        roomId1.set_conference_number(roomId.conference_number());
        return roomId1;
    }

    private String instanceId;

    /**
     * Only stores collaborators, creates the executor and sets INIT, so no endpoint call happens
     * here. It registers observer with roomCallback. The client-call flag is read from the SDK
     * once, so later changes to it are not seen.
     */
    public RoomClient(Context context, ConferenceCallback roomCallback,
                      EndpointInterface epi,
                      VideoMediaInterface vmi, AutoAudioManager autoAudioManager,
                      String instanceId, ConfigurationInterface conf, RoomEvent roomEvent) {
        this.instanceId = instanceId;
        this.currentState = State.INIT;
        this.executor = Executors.newSingleThreadScheduledExecutor();

        this.context = context;
        this.roomCallback = roomCallback;
        this.epi = epi;
        this.observer = new Observer();
        this.roomCallback.setRoomClient(this.observer);

        this.vmi = vmi;
        this.currentConferenceId = new ConferenceId();
        this.autoAudioManager = autoAudioManager;

        this.conf = conf;
        isClientCall = JDRtcSdk.Sdk().clientCall;

        this.roomEvent = roomEvent;
    }

    /**
     * Loads the native RTC library and hands the context to EndpointInterface; this must run
     * before any endpoint call works. Throwable is caught, so a missing library only logs and
     * leaves isInit false.
     */
    public static void LoadLib(Context context) {
        if (!isInit) {
            synchronized (RoomClient.class) {
                if (!isInit) {
                    try {
                        System.loadLibrary("jdrtc_video_shared");
                        EndpointInterface.SetAndroidContext(context);
                        isInit = true;
                    } catch (Throwable e) {
                        Log.e(TAG, "load jdrtc library error", e);
                    }
                }
            }
        }
    }

    /**
     * Two members match only when both app and id are equal. A null or empty member never matches,
     * so SyncState treats such an entry as a peer.
     */
    private static boolean equalsMember(ConferenceMember t1, ConferenceMember t2) {
        if (null == t1 || null == t2 || t1.empty() || t2.empty()) {
            return false;
        }

        if (t1.member_app().equals(t2.member_app()) && t1.member_id().equals(t2.member_id())) {
            return true;
        }

        return false;
    }

    /**
     * Stores sid for the later apply request, then queues the login step. From INIT or ENDED it
     * moves to LOGIN_PROCESS and asks the endpoint to reconnect signalling. From
     * APPLY_ROOMID_SUCCESS it goes straight to JoinConferenceInternal. Any other state, including
     * LOGIN_FAILED left by logOut and HANGUP_SUCCESS left by hangupSafe, is ignored.
     */
    public void login(final String sid) {
        this.sid = sid;
        Log.d(TAG, String.format(Locale.CHINESE, "call function: login"));
        try {
            this.executor.execute(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "currentState : " + currentState);
                    if (currentState == State.INIT || currentState == State.ENDED) {
                        currentState = State.LOGIN_PROCESS;
                        epi.ReConnectSignal();
                        // Success is reported at once, without waiting for a signalling result.
                        // OnRegisterSuccess queues its own task, which runs after this one and so
                        // still sees LOGIN_PROCESS.
                        if (observer != null)
                            observer.OnRegisterSuccess();
                    } else if (currentState == State.APPLY_ROOMID_SUCCESS) {
                        JoinConferenceInternal();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, String.format(Locale.CHINESE, "return function: login"));
    }

    /**
     * Sets ACCEPT_INVITING on the caller's thread straight away, so OnConferenceJoined will accept
     * the join that follows. On the executor, it starts the invited conference with an empty
     * member list and makes that conference current.
     */
    public void acceptMeetingInviteAsync() {
        currentState = State.ACCEPT_INVITING;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skipped when no invite is stored or the endpoint already runs a conference, so a
                // second accept does not start it twice.
                if (!RtcUtils.empty(mInviteInfo) && !epi.IsStartedConference()) {
                    currentState = State.ACCEPT_INVITING;
                    epi.ConferenceStart(mInviteInfo.getConference_id(), new ConferenceMemberList(), false);
                    // The current id is set after the start call. OnConferenceJoined queues its
                    // work on this same executor, so it runs later and compares against this id.
                    updateCurrentId(mInviteInfo.getConference_id());
                }
            }
        });
    }



    /**
     * Changes the shared object in place, because currentConferenceId is final. Reset runs first,
     * then the app id and number are copied over.
     */
    private void updateCurrentId(ConferenceId conferenceId) {
        currentConferenceId.Reset();
        currentConferenceId.set_app_id(conferenceId.app_id());
        currentConferenceId.set_conference_number(conferenceId.conference_number());
    }

    /**
     * Runs on the caller's thread rather than the executor. It replies with a reject status and
     * leaves the invited conference, and does nothing when no invite is stored. Local state and
     * fields are left as they are; rejectInviting is the variant that also releases.
     */
    public void rejectMeetingInvite() {
        if (!RtcUtils.empty(mInviteInfo)) {
            epi.SdkLog("ConferenceBroadcastMyState reject");
            epi.ConferenceReplyMyState(mInviteInfo.getConference_id(), MemberParticipateStatus.kMemberParticipateReject);
            epi.ConferenceLeave(mInviteInfo.getConference_id());
        }
    }

    /**
     * Acts only in LOGIN_SUCCESS. It moves to APPLY_ROOMID_PROCESS and requests a new conference
     * id for an immediate, unlocked video conference, using sid as both topic and sid. The answer
     * arrives through OnApplyConferenceIdResult, which accepts it only while the state is still
     * APPLY_ROOMID_PROCESS.
     */
    public void JoinRoom() {
        Log.d(TAG, String.format(Locale.CHINESE, "call function: JoinRoom"));

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (currentState == State.LOGIN_SUCCESS) {
                        currentState = State.APPLY_ROOMID_PROCESS;
                        ConferenceApplyRequest applyRequest = new ConferenceApplyRequest();
                        applyRequest.setTopic(sid);
                        applyRequest.setConference_type(ConferenceType.kConferenceJDHealthMulti);
                        applyRequest.setRemind(0);
                        applyRequest.setPstn(0);
                        applyRequest.setSid(sid);
                        applyRequest.setIs_secret_conference(false);
                        applyRequest.setMode(ConferenceMode.kImmediateConference);
                        applyRequest.setLocked((short) 0);

                        applyRequest.setMedia_type(ConferenceMediaType.kVideoConference);
                        epi.ApplyConferenceId(applyRequest);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, String.format(Locale.CHINESE, "return function: JoinRoom"));
    }


    /**
     * Works only once the video room is joined. It creates a helper if none exists, flips the
     * camera, then re-applies mirroring, because the mirror flag follows whether the active camera
     * faces front.
     */
    public void switchCamera() {
        Log.d(TAG, String.format(Locale.CHINESE, "call function: switchCamera"));
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (currentState == State.JOIN_VIDEO_ROOM_SUCCESS) {
                        if (helper == null) {
                            helper = new VideoCallHelper(context);
                        }
                        helper.SwitchCamera(null);
                        AutoMirrorLocalRender();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, String.format(Locale.CHINESE, "return function: switchCamera"));
    }

    /**
     * Returns without effect when there is no helper or local render, and acts only in
     * JOIN_VIDEO_ROOM_SUCCESS. Enabling starts sending, starts the local render, re-applies
     * mirroring, then announces sharing. Disabling runs the other way: sharing is withdrawn first,
     * then sending and the local render stop.
     */
    public void EnableVideo(final boolean enable) {
        Log.d(TAG, String.format(Locale.CHINESE, "call function: EnableVideo enable : " + enable));
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (helper == null || roomEvent == null || roomEvent.getLocalRender() == null) return;
                    if (currentState == State.JOIN_VIDEO_ROOM_SUCCESS) {
                        if (enable) {
                            helper.StartSourceSend();
                            roomEvent.getLocalRender().startRender();
                            AutoMirrorLocalRender();
                            epi.GetVideoCallInterface().ConferenceVideoCallShare(currentConferenceId, true);
                        } else {
                            epi.GetVideoCallInterface().ConferenceVideoCallShare(currentConferenceId, false);
                            helper.StopSourceSend();

                            roomEvent.getLocalRender().stopRender(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, String.format(Locale.CHINESE, "return function: EnableVideo"));
    }


    /**
     * Queues MuteInternal, so the mute runs after any pending join or hangup step that changes the
     * state it checks.
     */
    public void Mute(final boolean mute) {
        Log.d(TAG, String.format(Locale.CHINESE, "call function: Mute"));
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    MuteInternal(mute);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, String.format(Locale.CHINESE, "return function: Mute"));
    }

    /**
     * On the executor, switches the conference manager's room render mode: true for background,
     * false for foreground.
     */
    public void doBackend(final boolean backend) {
        MeetingLog.d(TAG, String.format(Locale.CHINESE, "call function: doBackend"),false,epi);
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (backend) {
                        JDConferenceManager.getInstance(instanceId).changeRoomRenderForActivity(true);
                    } else {
                        JDConferenceManager.getInstance(instanceId).changeRoomRenderForActivity(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        MeetingLog.d(TAG, String.format(Locale.CHINESE, "return function: doBackend"),false,epi);
    }

    /**
     * Toggles from the audio manager's current state. Without an audio manager, isSpeakerphoneOn
     * reports false and loadSpeaker does nothing, so the call has no effect.
     */
    public void SwitchLoudSpeaker() {
        MeetingLog.d(TAG, String.format(Locale.CHINESE, "call function: SwitchLoudSpeaker"),false,epi);
        try {
            loadSpeaker(!isSpeakerphoneOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MeetingLog.d(TAG, String.format(Locale.CHINESE, "return function: SwitchLoudSpeaker"),false,epi);
    }


    /**
     * Logs out, waits 1000 ms on the executor thread through DoSleep, then turns reconnection off.
     * Every task queued in that second waits behind it. The state ends as LOGIN_FAILED, which
     * login does not accept as a starting state.
     */
    public void logOut() {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    epi.SdkLog("Logout");
                    epi.Logout();
                    epi.SdkLog("DoSleep");
                    epi.DoSleep(1000);
                    epi.SdkLog("SetConnectEnable false");
                    epi.SetConnectEnable(false);
                    currentState = State.LOGIN_FAILED;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hangs up the conference that is current when this is called.
     */
    public void hangupSafe( boolean playHangUpRing) {
        hangupSafe(currentConferenceId,playHangUpRing);
    }
    /**
     * Sets HANGUP_PROCESS at once on the caller's thread, so isRoomJoined turns false for other
     * callers before the work runs. On the executor it stops ringing, optionally plays the hangup
     * tone, leaves and releases, stops the clock and ends in HANGUP_SUCCESS. Errors are printed
     * and swallowed, so the state can stay HANGUP_PROCESS if release throws.
     */
    public void hangupSafe(ConferenceId conferenceId  , final boolean playHangUpRing) {
        try {
            currentState = State.HANGUP_PROCESS;
            // Cloned on the caller's thread, so the conference left is the one current at call
            // time, even if queued tasks change currentConferenceId before this task runs.
            final ConferenceId newConferenceId = cloneRoomId(conferenceId);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        RingToneUtil.getInstance(context).releaseRingtone();
                        if(playHangUpRing){
                            RingToneUtil.getInstance(context).playHangUpRing();
                        }
                        currentState = State.HANGUP_PROCESS;
                        MeetingLog.d(TAG, String.format(Locale.CHINESE, "call function: hangupSafe"),false,epi);
                        HangupConferenceAndRelease(newConferenceId);
                        stopMeetingTime();

                        // Release has just set ENDED; this overwrites it, so the state left after
                        // hangupSafe is HANGUP_SUCCESS.
                        currentState = State.HANGUP_SUCCESS;
                        MeetingLog.d(TAG, String.format(Locale.CHINESE, "return function: hangupSafe"),false,epi);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Passes the login result to roomEvent. Its onLogin answer is what moves a successful login on
     * towards JoinRoom.
     */
    private void HandleLogin(boolean is_success) {
        roomEvent.onLogin(is_success);
    }

    /**
     * Runs only from APPLY_ROOMID_SUCCESS, and only when the endpoint has not already started a
     * conference. It reads this user's name, avatar, creator and users from the conference
     * manager, then builds the ext infos with USERDATA. It starts the conference with an empty
     * member list, then invites each entry in thatMembers.
     */
    private void JoinConferenceInternal() {
        if (currentState != State.APPLY_ROOMID_SUCCESS) {
            return;
        }

        if (epi.IsStartedConference()) {
            return;
        }

        currentState = State.JOIN_ROOM_PROCESS;
        // Set before anything is started; only HangupConferenceAndRelease sets it back to true.
        isDoneRelease.set(false);
        JDConferenceManager instance = JDConferenceManager.getInstance(instanceId);
        CopyOnWriteArrayList<UserInfo> thatMembers = instance.thatMembers;
        ConferenceMemberList mpList = new ConferenceMemberList();
        String avatar = instance.avatar;
        String name = instance.name;
        JSONObject creator = instance.creator;
        JSONArray users = instance.users;
        // mCurrentMember must be set here, because it is used without a check. Its pin becomes the
        // invitee in this user's own USERDATA.
        String userData =buildUserData(mCurrentMember.getPin(),name,avatar,creator,users);
        Log.d(TAG,"JoinConferenceInternal avatar : "+avatar+" , name : "+name+", userData : "+userData);
        KeyValuePairList extInfos  = createKeyValuePairList(avatar,name,userData);


        // With an empty current id, nothing is started and no one is invited. The state still
        // stays JOIN_ROOM_PROCESS and isDoneRelease false until a release.
        if (!RtcUtils.empty(currentConferenceId)) {
            epi.ConferenceStart(currentConferenceId, mpList, false,extInfos);
            epi.SdkLog("ConferenceStart meeting");
            if (thatMembers != null && thatMembers.size() > 0) {

                for (UserInfo that : thatMembers) {
                    // Each invitee gets a USERDATA whose invitee block holds that member's own
                    // pin, name and avatar. The AVATAR and NAME pairs still carry this user's name
                    // and avatar. The invite is queued on the executor of the client that
                    // getRoomClient returns.
                    JDConferenceManager.getInstance(instanceId).getRoomClient().ConferenceInvite(that, name, avatar, buildUserData(that.getPin(),that.getName(),that.getAvatar(),creator,users));
                }
            }



        }
    }



    /**
     * Builds the USERDATA JSON. creator and users are copied as given when non-null, and an
     * invitee object always follows, holding only the non-empty values among userPin, name and
     * photoUrl. Example: pin "p1", a null name, an empty avatar and no creator or users give
     * {"invitee":{"userPin":"p1"}}.
     */
    private String buildUserData(String userPin,String name,String avatar, JSONObject creator,JSONArray users) {
        JSONObject userDataObject = new JSONObject();
        if (creator != null) {
            try {
                userDataObject.put("creator", creator);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (users != null) {
            try {
                userDataObject.put("users", users);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The invitee block is what SyncState and the invite handler later read back to name each
        // member and pick their photo.
        JSONObject inviteeObject = new JSONObject();
        if (!TextUtils.isEmpty(userPin)) {
            try {
                inviteeObject.put("userPin", userPin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(name)) {
            try {
                inviteeObject.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(avatar)) {
            try {
                inviteeObject.put("photoUrl", avatar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MeetingLog.i(TAG,"inviteeObject : " +inviteeObject.toString()+" , pin : "+userPin+" , name : "+name+" , avatar : "+avatar,false,epi);
        try {
            userDataObject.put("invitee", inviteeObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userDataObject.toString();
    }
    /**
     * Returns an empty list when mCurrentMember is null. An empty avatar or name falls back to the
     * current member's own. SUB_NAME, VENDOR_ID and PIN always come from the current member. Each
     * pair is added only when its value is non-empty, in the order AVATAR, NAME, SUB_NAME,
     * VENDOR_ID, USERDATA, PIN.
     */
    private KeyValuePairList createKeyValuePairList(String avatar , String name,String userData) {
        KeyValuePairList overrideInfos = new KeyValuePairList();
        if (mCurrentMember == null) return overrideInfos;

        String userAvatar = TextUtils.isEmpty(avatar) ? mCurrentMember.getAvatar() : avatar;
        if (!TextUtils.isEmpty(userAvatar)) {
            KeyValuePair overrideInfo = new KeyValuePair();
            overrideInfo.setKey_("AVATAR");
            overrideInfo.setValue_(userAvatar);
            overrideInfos.add(overrideInfo);
        }
        String userName = TextUtils.isEmpty(name) ? mCurrentMember.getName() : name;
        if (!TextUtils.isEmpty(userName)) {
            KeyValuePair overrideInfo = new KeyValuePair();
            overrideInfo.setKey_("NAME");
            overrideInfo.setValue_(userName);
            overrideInfos.add(overrideInfo);
        }

        if (!TextUtils.isEmpty(mCurrentMember.getSubName())) {
            KeyValuePair overrideInfo = new KeyValuePair();
            overrideInfo.setKey_("SUB_NAME");
            overrideInfo.setValue_(mCurrentMember.getSubName());
            overrideInfos.add(overrideInfo);
        }

        if (!TextUtils.isEmpty(mCurrentMember.getVendorId())) {
            KeyValuePair overrideInfo = new KeyValuePair();
            overrideInfo.setKey_("VENDOR_ID");
            overrideInfo.setValue_(mCurrentMember.getVendorId());
            overrideInfos.add(overrideInfo);
        }
        if (!TextUtils.isEmpty(userData)) {
            KeyValuePair overrideInfo = new KeyValuePair();
            overrideInfo.setKey_("USERDATA");
            overrideInfo.setValue_(userData);
            overrideInfos.add(overrideInfo);
        }
        if (!TextUtils.isEmpty(mCurrentMember.getPin())) {
            KeyValuePair overrideInfo = new KeyValuePair();
            overrideInfo.setKey_("PIN");
            overrideInfo.setValue_(mCurrentMember.getPin());
            overrideInfos.add(overrideInfo);
        }
        return overrideInfos;
    }
    /**
     * Runs only from JOIN_ROOM_SUCCESS. It moves to JOIN_VIDEO_ROOM_PROCESS, starts the video call
     * with the local render and routes a MEETING_CREATE message for the current member.
     * OnMediaVideoJoined completes the step.
     */
    private void JoinVideoConferenceInternal() {
        if (currentState != State.JOIN_ROOM_SUCCESS) {
            return;
        }
        currentState = State.JOIN_VIDEO_ROOM_PROCESS;
        epi.GetVideoCallInterface().ConferenceVideoCallStart(currentConferenceId, roomEvent.getLocalRender());
        MeetingLog.d(TAG,"currentConferenceId : "+RtcUtils.safeToString(currentConferenceId)+" , roomEvent.getLocalRender() : "+roomEvent.getLocalRender(),false,null);
        MsgToRoute(JDConferenceManager.RouteTypeCode.MEETING_CREATE.getValue(),mCurrentMember,null);
    }

    /**
     * Continues only when OnMediaVideoJoined has set JOIN_VIDEO_ROOM_SUCCESS, so
     * roomEvent.onRoomJoin is never signalled after a failed video join.
     */
    private void InitVideoResource() {
        if (currentState != State.JOIN_VIDEO_ROOM_SUCCESS) {
            return;
        }
        MeetingLog.d(TAG,"InitVideoResource-2 initVideoResource : "+initVideoResource,false,epi);
        initVideoResource();
        AutoMirrorLocalRender();
        roomEvent.onRoomJoin();
    }

    /**
     * Synchronized together with unInitVideoResource, so creating and disposing cannot overlap
     * across threads. It builds the camera helper and a source bound to the room's EGL context,
     * then hands the native source to the video media interface. The flag turns repeat calls from
     * SyncState into no-ops.
     */
    synchronized private void initVideoResource() {
        if (!initVideoResource) {
            helper = new VideoCallHelper(context);
            videoSource = helper.CreateSource(vmi, roomEvent.getRoomEglBase().getEglBaseContext());
            vmi.SetAndroidVideoSource(videoSource.getNativeSource());
            initVideoResource = true;
        }
    }

    /**
     * Disposes the helper and drops the source, so the next initVideoResource builds both again.
     */
    synchronized private void unInitVideoResource() {
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
        videoSource = null;
        initVideoResource = false;
    }

    /**
     * Does nothing without a helper. Otherwise the local preview is mirrored exactly when the
     * active camera faces front.
     */
    public void AutoMirrorLocalRender() {
        if(helper == null) return;
        roomEvent.getLocalRender().setMirror(helper.IsCurrentCameraFront());
    }



    /**
     * A null or empty string never matches, even another empty one.
     */
    private static boolean isEqualString(String str1, String str2) {
        if (null == str1 || str1.isEmpty() || null == str2 || str2.isEmpty()) {
            return false;
        }

        return str1.equals(str2);
    }

    /**
     * Linear search of the last synced member list for the member whose video id equals vid. It
     * returns "" when none matches, and ReceiveNewVideoStream then ignores the stream.
     */
    private String getPinAppFromVid( long vid) {
        if (null == mCurrentMemberList) {
            return "";
        }

        for (UserInfo item : mCurrentMemberList) {
            if (item.getVideoId() == vid) {
                MeetingLog.d(TAG,"room_render_test getPinFromVid pin app= "+item.getPinApp(),false,epi);
                return item.getPinApp();
            }
        }
        return "";
    }

    /**
     * Returns the render for pin only when pin also appears in roomEvent's member list; the index
     * found is only logged. Returns null when the pin is not listed or has no render.
     */
    private RoomRender getRoomRenderFromPin(String pin) {
        CopyOnWriteArrayList<UserInfo> conferenceMemberList = roomEvent.getMemberDataList();
        for(int i =0;i<conferenceMemberList.size();i++){
            if(conferenceMemberList.get(i).getPinApp().equals(pin)){
                MeetingLog.d(TAG,"room_render_test getRoomRenderFromPin num = "+i,false,epi);
                Map<String,RoomRender> rendermap = roomEvent.getRemoteRenderMap();
                MeetingLog.d(TAG,"room_render_test remoteRenderArray size = "+rendermap.size(),false,epi);
                return rendermap.get(pin);
            }
        }
        return null;
    }

    /**
     * Runs on the main thread, posted by OnVideoSourceAdded. It is ignored outside a joined room
     * or when the owner pin is unknown. It reuses or creates the member's render in roomEvent's
     * remote render map, points it at the surface view the activity interface returns for pin, and
     * starts drawing vid into it.
     */
    private void ReceiveNewVideoStream(final int vconf_id, final long vid, final String pin) {
        MeetingLog.d(TAG,"VideoCallbackTest1 ReceiveNewVideoStream vconf_id = " + vconf_id+" vid = "+vid,false,epi);
        if (!isRoomJoined()) {
            MeetingLog.w(TAG, String.format(Locale.CHINESE,
                    "invalid video stream[conf=%d, vid=%d]",
                    vconf_id, vid));
            return;
        }
        MeetingLog.d(TAG,"VideoCallbackTest1 room_render_test ReceiveNewVideoStream vid = " + vid+" , pin : "+pin,false,epi);
        // An empty pin means getPinAppFromVid found no member for vid in the last sync.
        if(TextUtils.isEmpty(pin)) return;
        Map<String,RoomRender> map = roomEvent.getRemoteRenderMap();
        RoomRender remoteRender = map.get(pin);
        if(remoteRender == null){
            remoteRender = new RoomRender();
           map.put(pin, remoteRender);
        }
        else {
            MeetingLog.d(TAG,"VideoCallbackTest1 startAddRender remoteRender : "+remoteRender+" , vid : "+vid+" , localRender : "+roomEvent.getLocalRender(),false,epi);
            if(mActivityInterface != null){
                MeetingLog.d(TAG,"VideoCallbackTest1 getLocalSurfaceView surfaceView : "+mActivityInterface.getLocalSurfaceView(),false,epi);
            }
        }
        // Without an activity interface, the render keeps whatever target it had, and a new render
        // starts without one.
        if(mActivityInterface != null) {
            SurfaceViewRenderer surfaceViewByPin = mActivityInterface.getSurfaceViewByPin(pin);
            remoteRender.setTarget(surfaceViewByPin);
            MeetingLog.d(TAG,"VideoCallbackTest1 getSurfaceViewByPin surfaceView : "+surfaceViewByPin,false,epi);
        }
        startAddRender(remoteRender,vid);
    }

    /**
     * Keyed by vid cast to int, and RemoveVideoStream casts the same way before looking it up. It
     * is filled and emptied from main-thread posts, and cleared by release.
     */
    private final Map<Integer, RoomRender> mapRender = new HashMap<>();
    /**
     * Records the render under vid, marks it active with state 1, binds vid's stream to it in the
     * video media interface, then starts drawing. A SurfaceViewRenderer target has any leftover
     * frame cleared first. A null render is only logged.
     */
    private void startAddRender(RoomRender remoteRender ,long vid){
        if (remoteRender != null) {
            mapRender.put((int) vid, remoteRender);
            remoteRender.state = 1;
            vmi.ViewVideoSetRender(vid, remoteRender);
            VideoRenderer.Callbacks holder = remoteRender.getTargetHolder();
            if (holder instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) holder).clearImage();
            }
            remoteRender.startRender();
            MeetingLog.i(TAG, String.format(Locale.CHINESE,
                    "view video stream[vid=%d] with render=%s",
                    vid, remoteRender.toString()),false,epi);
        } else {
            MeetingLog.w(TAG, String.format(Locale.CHINESE, "view video stream[vid=%d] without render", vid));
        }
    }

    /**
     * to_string of each member whose video has already been requested. SyncState skips these, so
     * each member is requested once per meeting, and release clears the set.
     */
    private final Set<String> viewMembers = new HashSet<>();
    /**
     * Main-thread counterpart of ReceiveNewVideoStream. It stops the render registered for vid,
     * forgets it, and removes it from the conference manager. An unknown vid, or a call outside a
     * joined room, does nothing.
     */
    private void RemoveVideoStream(final int vconf_id, final int vid) {
        if (!isRoomJoined()) {
            return;
        }
        MeetingLog.d(TAG, String.format(Locale.CHINESE,
                "remove video stream[conf=%d, vid=%d]",
                vconf_id, vid),false,epi);
        RoomRender remoteRender = mapRender.get(vid);
        if (remoteRender != null) {
            remoteRender.stopRender(true);
            mapRender.remove(vid);
            JDConferenceManager.getInstance(instanceId).remove(remoteRender);
        }
    }

    /**
     * Invites with ext infos built from the current member alone. The three empty arguments make
     * createKeyValuePairList fall back to the member's own avatar and name and leave out USERDATA.
     */
    public void ConferenceInvite(final UserInfo that) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                KeyValuePairList overrideInfos = createKeyValuePairList("","","");
                ConferenceMember inviteUser = new ConferenceMember(that.getPin(),that.getAppId());
                epi.ConferenceInvite(currentConferenceId, inviteUser, overrideInfos);
            }
        });
    }


    /**
     * The invitee block is built from that member's own pin, name and avatar. The name and avatar
     * passed here become the sender's NAME and AVATAR pairs.
     */
    public void ConferenceInvite(UserInfo that, String name, String avatar, JSONObject creator, JSONArray users) {
        ConferenceInvite(that,name,avatar,buildUserData(that.getPin(),that.getName(),that.getAvatar(),creator,users));
    }

    /**
     * Queued, so it runs after any pending conference start and uses currentConferenceId as it
     * stands when the task runs.
     */
    public void ConferenceInvite(final UserInfo that, final String name, final String avatar, final String userData) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"ConferenceInvite avatar : "+avatar+" , name : "+name+", userData : "+userData);
                KeyValuePairList overrideInfos = createKeyValuePairList(avatar,name,userData);

                ConferenceMember inviteUser = new ConferenceMember(that.getPin(),that.getAppId());
                epi.ConferenceInvite(currentConferenceId, inviteUser, overrideInfos);
            }
        });
    }

    /**
     * Returns the list itself, not a copy; SyncState clears and refills it on the executor thread.
     */
    public ArrayList<UserInfo> getCurrentMemberList() {
        return mCurrentMemberList;
    }

    /**
     * Returns the list itself; each handled invite clears and refills it.
     */
    public ArrayList<UserInfo> getInviteMemberList() {
        return mInviteMemberList;
    }

    /**
     * Drops syncs for another conference. Its source is the endpoint's current list from
     * GetMemberStatusList for the current id, not the memberstatus_list argument. While joined,
     * each status becomes a UserInfo with ids, video id and status codes, plus names from its ext
     * infos. Peers with newly opened video are collected for viewing.
     */
    private  void SyncState(final ConferenceId conferenceId, final MemberStatusList memberstatus_list, final int vconf_id) {
        MeetingLog.d(TAG,"room_render_test SyncState mCurrentMeber.pin = "+mCurrentMember.getPinApp()+" , currentConferenceId : "+RtcUtils.safeToString(currentConferenceId)+" , conferenceId : "+RtcUtils.safeToString(conferenceId)+
                " , currentState : "+currentState,true,epi);
        if (!isEqualRoomId(currentConferenceId, conferenceId)) {
            return;
        }
        if (null == mCurrentMemberList) {
            mCurrentMemberList = new ArrayList<>();
        }
        ArrayList<UserInfo> currentMemberList = new ArrayList<>();
        // Outside a joined room this list is never walked. An empty member list then reaches the
        // callbacks and empties mCurrentMemberList.
        MemberStatusList conferenceMemberList = epi.GetMemberStatusList(currentConferenceId);
        if (isRoomJoined()) {
            long memberCount = conferenceMemberList.size();
            MeetingLog.d(TAG, "MemberStatusList_ttt size = "+memberCount,true,epi);
            ConferenceMemberList onList = new ConferenceMemberList();
            // Runs memberCount times, each time reading back() and ending with pop_back() in both
            // branches. Members are therefore visited last to first, and the endpoint list is
            // empty afterwards. Without the pop in a branch, back() would return the same member
            // again.
            for(long id = 0; id < memberCount; ++id) {
                final ConferenceMember member_id = conferenceMemberList.back().getMember_id();
                final MemberStatus memberStatus = conferenceMemberList.back();

                final UserInfo userInfo = new UserInfo();
                userInfo.setPin(member_id.member_id());
                userInfo.setAppId(member_id.member_app());
                userInfo.setVideoId(memberStatus.getVideo_id());
                userInfo.setMps(memberStatus.getMps().swigValue());
                userInfo.setMvs(memberStatus.getMvs().swigValue());
                userInfo.setMms(memberStatus.getMms().swigValue());
                userInfo.setVideoShare(memberStatus.getVideo_shared_status().swigValue());
                userInfo.setVideoEnable(memberStatus.getVideo_enable_share());
                // Default avatar from the invite's users map; a matching USERDATA invitee below
                // replaces it.
                userInfo.setAvatar(mInviteUsersMap.get(member_id.member_id()));
                KeyValuePairList kvPairs = memberStatus.getExt_infos();
                if(kvPairs != null) {
                    // Ext infos are also taken from the back. AVATAR and NAME pairs are skipped,
                    // so names and photos come only from USERDATA or the invite map.
                    while(kvPairs.size() > 0 ) {
                        KeyValuePair pair = kvPairs.back();
                        if(!"AVATAR".equals(pair.getKey_()) && !"NAME".equals(pair.getKey_())){
                            if("SUB_NAME".equals(pair.getKey_())) {
                                userInfo.setSubName(pair.getValue_());
                            } else if("VENDOR_ID".equals(pair.getKey_())) {
                                userInfo.setVendorId(pair.getValue_());
                            } else if("USERDATA".equals(pair.getKey_())) {
                                try {
                                    MeetingLog.d(TAG,"state KEY_USERDATA : "+pair.getValue_(),true,epi);
                                    JSONObject userDataJson = new JSONObject(pair.getValue_());
                                    JSONObject userJsonObject  = userDataJson.optJSONObject("invitee");
                                    if(userJsonObject != null) {
                                        String member_pin = userJsonObject.optString("userPin");
                                        String photoUrl = userJsonObject.optString("photoUrl");
                                        String name = userJsonObject.optString("name");
                                        MeetingLog.d(TAG,"state pin: "+member_pin+" , avatar "+ photoUrl+" , name "+name+" , userInfo pin : "+userInfo.getPinApp(),false,epi);

                                        // An invitee block for this device's own user updates
                                        // mCurrentMember. The name is overwritten every time, even
                                        // with "" when the JSON has no name, because optString
                                        // returns "" for a missing key. handleSelf fires only when
                                        // a non-empty photo differs from the stored avatar.
                                        if(userInfo.getPinApp().equalsIgnoreCase(mCurrentMember.getPinApp())){
                                            mCurrentMember.setName(name);
                                            if(!TextUtils.isEmpty(photoUrl) && !photoUrl.equals(mCurrentMember.getAvatar())) {
                                                MeetingLog.d(TAG,"MemberStatusList_ttt " +
                                                        " userInfo.getPinApp().equals avatar = "+photoUrl,false,epi);
                                                mCurrentMember.setAvatar(photoUrl);
                                                for (Iterator iterator = mMemberStateList.iterator(); iterator.hasNext(); ) {
                                                    MemberStateInterface msi = (MemberStateInterface) iterator.next();
                                                    msi.handleSelf();
                                                }

                                            }
                                        } else if(userInfo.getPin().equalsIgnoreCase(member_pin)){
                                            userInfo.setName(name);
                                            userInfo.setAvatar(photoUrl);
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        kvPairs.pop_back();
                    }
                }

                // The first entry kept for a pin-app wins. Since the list is walked from the back,
                // that is the last entry the endpoint reported.
                boolean existPin = false;
                for(Iterator<UserInfo> iterator = currentMemberList.iterator(); iterator.hasNext();){

                    UserInfo existUserInfo = iterator.next();
                    if(existUserInfo.getPinApp().equalsIgnoreCase(userInfo.getPinApp())){
                        existPin = true;
                        MeetingLog.d(TAG,"MemberStatusList_SyncState "+" existPin = "+ existUserInfo.getPinApp() ,true,epi);

                        break;
                    }
                }
                if(!existPin){
                    currentMemberList.add(userInfo);
                }


                MeetingLog.d(TAG,"MemberStatusList_SyncState " + " id = " + id
                        +" member_id = "+member_id.member_id()
                        + " member_app = " + member_id.member_app()
                        + " mps_status = " + memberStatus.getMps().swigValue()
                        + " video_share_status = " + memberStatus.getVideo_shared_status().swigValue()
                        + " video_id = "+memberStatus.getVideo_id()
                        + " mms = "+memberStatus.getMms().swigValue()
                        + " mvs = "+memberStatus.getMvs().swigValue()
                        + " video_enable_share = "+memberStatus.getVideo_enable_share()
                        + " kMemberVoiceOn = "+ MemberVoiceStatus.kMemberVoiceOn.swigValue()
                        + " kMemberMicOpened = "+MemberMicStatus.kMemberMicOpened.swigValue()
                        + " name = "+ userInfo.getName()
                        + " avatar = " + userInfo.getAvatar(),true,epi);

                // The local member is never requested for viewing.
                if(equalsMember(member_id, mCurrentMember)) {
                    conferenceMemberList.pop_back();
                } else {
                    // A peer is requested only when it has a positive video id, an opened shared
                    // status, an in participation status, and no earlier request this meeting.
                    // Example: video_id 5, opened, in and not yet viewed goes into onList and
                    // viewMembers; the same member on the next sync is skipped.
                    boolean share = memberStatus.getVideo_id()>0 &&memberStatus.getVideo_shared_status().swigValue() == VideoCallStatus.kVideoCallStatusOpened.swigValue()
                            && memberStatus.getMps().swigValue() == MemberParticipateStatus.kMemberParticipateIn.swigValue() && !viewMembers.contains(member_id.to_string());
                    if(share) {
                        onList.add(member_id);
                        MeetingLog.i(TAG, String.format(Locale.CHINESE,
                                "start view member[%s] video stream", member_id.to_string()),false,epi);
                        viewMembers.add(member_id.to_string());
                    }
                    conferenceMemberList.pop_back();
                }
            }
            // Video resources are created on first need, just before the first view request.
            if(!onList.isEmpty()) {
                MeetingLog.d(TAG, "InitVideoResource-syncstate initVideoResource : " + initVideoResource, false, epi);
                initVideoResource();
                MeetingLog.d(TAG,"ConferenceVideoCallViewMember onList.size : " + onList.size(),true,epi);
                epi.GetVideoCallInterface().ConferenceVideoCallViewMember(currentConferenceId, onList, new ConferenceMemberList());
            }
        }
        // Meeting-level counts run first, so the meeting can be marked started before member
        // listeners handle the same sync.
        handleMeetingCallBack(currentMemberList);

        handleStateCallBack(currentMemberList);


        // Replaced only after both callbacks, so during them getCurrentMemberList still returns
        // the previous sync's list.
        mCurrentMemberList.clear();
        mCurrentMemberList.addAll(currentMemberList);
    }



    /**
     * Each member-state listener gets a full onMemberState pass. The first pass updates the
     * statuses stored in the manager's list and removes departed members. Later listeners
     * therefore see those transitions as already applied and get fewer transition calls.
     */
    private void handleStateCallBack(ArrayList<UserInfo> currentMemberList) {
        MeetingLog.d(TAG,"room_render_test 人员总体状态回调",false,epi);
        for (Iterator iterator = mMemberStateList.iterator(); iterator.hasNext(); ) {
            MemberStateInterface msi = (MemberStateInterface) iterator.next();
            onMemberState(msi,currentMemberList);

        }
    }

    /**
     * Diffs each synced member against the manager's member list, matched by pin-app, with the
     * stored mps as the old status and the synced mps as the new one. In to in updates device
     * flags and calls handleVideo. Not in to in copies status, calls handleToOnline and routes
     * MEETING_MEMBER_IN for peers. In to not in, or a new reject, busy or accept timeout, removes
     * the member and its render and calls handleToOffline. It then routes MEMBER_LEAVE or
     * MEMBER_REJECT.
     */
    private void onMemberState(MemberStateInterface msi ,List<UserInfo> memberStateList) {
        MeetingLog.d(TAG,"room_render_test onMemberState = "+"memberStateList.size"+memberStateList.size(),true,epi);
        // Counts members who are in, with the mic opened and voice on. videoOnNum is reset for
        // each member, so each adds at most 1.
        int mvsNewInMeeting = 0;
        for(UserInfo item:memberStateList){
            int videoOnNum = 0;
            CopyOnWriteArrayList<UserInfo> conferenceMemberList =  JDConferenceManager.getInstance(instanceId).getMemberDataList();
            // The inner loop walks a snapshot, while removals go to the live list through a
            // separate search. Removing a member therefore does not upset the index walk.
            CopyOnWriteArrayList<UserInfo> conferenceMemberListTemp = new CopyOnWriteArrayList<UserInfo>(conferenceMemberList);


            if(item.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue() &&
                    item.getMms() == MemberMicStatus.kMemberMicOpened.swigValue() &&
                    item.getMvs() == MemberVoiceStatus.kMemberVoiceOn.swigValue()) {
                videoOnNum +=1;

            }
            boolean existMember = false;
            for(int i = 0;i<conferenceMemberListTemp.size();i++){
                UserInfo conferenceMember = conferenceMemberListTemp.get(i);
                String existPin = conferenceMember.getPinApp();
                int currentMps = conferenceMember.getMps();
                int mps_in = MemberParticipateStatus.kMemberParticipateIn.swigValue();
                int mps_reject = MemberParticipateStatus.kMemberParticipateReject.swigValue();
                int mps_busy = MemberParticipateStatus.kMemberParticipateBusy.swigValue();
                int mps_accept_timeout = MemberParticipateStatus.kMemberParticipateAcceptTimeout.swigValue();
                if(item.getPinApp().equals(existPin)){
                    existMember = true;
                    MeetingLog.d(TAG,"room_callback_render_test currentMps = "+currentMps+" item.mps = "+item.getMps(),true,epi);

                    if(item.getMps() == mps_in&& currentMps == mps_in){
                        MeetingLog.d(TAG,"room_callback_render_test 摄像头或麦克风----------->在线"+" 有改变 = "+item.getPinApp()+" mps = "+item.getMps(),true,epi);
                        conferenceMember.setVideoEnable(item.isVideoEnable());
                        conferenceMember.setMvs(item.getMvs());
                        conferenceMember.setMms(item.getMms());
                        msi.handleVideo(item);

                    }
                    else if(item.getMps() == mps_in && currentMps != mps_in){
                        conferenceMember.setMps(item.getMps());
                        conferenceMember.setMvs(item.getMvs());
                        conferenceMember.setMms(item.getMms());
                        conferenceMember.setVideoEnable(item.isVideoEnable());
                        MeetingLog.d(TAG,"room_callback_render_test 由不在线----------->在线 pin = "+item.getPinApp()+" mps = "+item.getMps(),true,epi);

                        // The current member coming online is reported to the listener but not
                        // routed as MEETING_MEMBER_IN.
                        if(!item.getPinApp().equals(mCurrentMember.getPinApp()))
                        MsgToRoute(JDConferenceManager.RouteTypeCode.MEETING_MEMBER_IN.getValue(), item, null);
                        msi.handleToOnline(item);
                    } else if(item.getMps() != mps_in && currentMps == mps_in){
                        conferenceMember.setMps(item.getMps());
                        MeetingLog.d(TAG,"room_callback_render_test 由在线------------>不在线 pin app = "+item.getPinApp()+" mps = "+item.getMps(),true,epi);
                        // Removes the first entry with this pin-app from the live shared list, so
                        // other holders of that list see the member gone.
                        for(int j = 0;j<conferenceMemberList.size();j++){
                            UserInfo user = conferenceMemberList.get(j);
                            if(user.getPinApp().equals(conferenceMember.getPinApp())) {
                                conferenceMemberList.remove(j);
                                break;
                            }
                        }
                        JDConferenceManager.getInstance(instanceId).getRemoteRenderMap().remove(item.getPinApp());
                        msi.handleToOffline(item, currentMps);
                        MsgToRoute(JDConferenceManager.RouteTypeCode.MEETING_MEMBER_LEAVE.getValue(), item, null);
                    } else if((item.getMps() == mps_reject && currentMps != mps_reject)
                            ||(item.getMps() == mps_busy && currentMps != mps_busy)
                            || (item.getMps() == mps_accept_timeout && currentMps != mps_accept_timeout )
                           ) {

                        // Fires only on the change into reject, busy or accept timeout; a later
                        // sync with the same code does nothing.
                        conferenceMember.setMps(item.getMps());

                        MeetingLog.d(TAG,"room_callback_render_test 用户拒绝------需要移除 pin app = "+item.getPinApp()+"mps = "+item.getMps(),true,epi);
                        for(int j = 0;j<conferenceMemberList.size();j++){
                            UserInfo user = conferenceMemberList.get(j);
                            if(user.getPinApp().equals(conferenceMember.getPinApp())) {
                                conferenceMemberList.remove(j);
                                break;
                            }
                        }
                        JDConferenceManager.getInstance(instanceId).getRemoteRenderMap().remove(item.getPinApp());
                        msi.handleToOffline(item, currentMps);
                        MsgToRoute(JDConferenceManager.RouteTypeCode.MEETING_MEMBER_REJECT.getValue(), item, null);
                    }
                }

            }
            // A member missing from the manager's list goes to handleAddNew whatever its status.
            // MEETING_MEMBER_ADD is routed only when it is already in. This method itself does not
            // add the member to the list.
            if(!existMember){
                MeetingLog.d(TAG, "room_render_test 走到这说明目前列表没有该人 pin app = " + item.getPinApp() + "mps = " + item.getMps(), true, epi);
                msi.handleAddNew(item);
                if(item.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue()) {
                    MsgToRoute(JDConferenceManager.RouteTypeCode.MEETING_MEMBER_ADD.getValue(), item, null);
                }
            }

            mvsNewInMeeting += videoOnNum;
        }

        MeetingLog.d(TAG,"room_render_test mvsNewInMeeting = "+mvsNewInMeeting,true,epi);
        // Example: three members, one of them in with the mic opened and voice on, gives 1 and no
        // call. If no member meets all three conditions, the listener gets handleVoice(false).
        if(mvsNewInMeeting == 0){
            msi.handleVoice(false);
        }
    }


    /**
     * Shows the reject toast from the main thread when the synced member rejected or timed out and
     * the stored member was not in. It is skipped when the member's busy-tip flag is already set.
     * The name falls back to the pin only when null, not when empty.
     */
    public void showMeetingBusyTip(final UserInfo userInfo, UserInfo conferenceMember) {
        if((userInfo.getMps() == MemberParticipateStatus.kMemberParticipateReject.swigValue() ||
                userInfo.getMps() == MemberParticipateStatus.kMemberParticipateAcceptTimeout.swigValue()) && conferenceMember.getMps() != MemberParticipateStatus.kMemberParticipateIn.swigValue()){
            if(userInfo.isShowBusyTip())
                return;
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    int resId = R.string.meeting_reject_tip;
                    String tips = context.getResources().getString(resId);
                    String format = String.format(tips, userInfo.getName()!=null?userInfo.getName():userInfo.getPin());
                    MeetingBusyToast.showToast(context,format);
                }
            });
            }
        }

    /**
     * Takes two counts per sync. One is members in. The other is members in or pending: inviting,
     * answered, PSTN calling or entering. A null list is ignored and leaves the previous count in
     * place.
     */
    private void handleMeetingCallBack(ArrayList<UserInfo> memberStateList) {
        if(memberStateList == null) return;
        int newnum = 0;
        for(UserInfo item:memberStateList){
           if(item.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue()){
               newnum++;
           }
        }
        int newMpsAndInvitingNum = 0;
        for(UserInfo item:memberStateList){
           if(item.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue()
                   || item.getMps() == MemberParticipateStatus.kMemberParticipateInviting.swigValue()
                   || item.isAnswer()
                   || item.getMps() == MemberParticipateStatus.kMemberParticipatePSTNCalling.swigValue()
                   || item.getMps() == MemberParticipateStatus.kMemberParticipateEntering.swigValue()
           ){
               newMpsAndInvitingNum ++;
           }
        }

        MeetingLog.d(TAG,"handleMeetingCallBack  newnum = "+newnum,false,epi);
        MeetingLog.d(TAG,"handleMeetingCallBack  newMpsAndInvitingNum = "+newMpsAndInvitingNum,false,epi);
        // The first sync with two or more members in starts the meeting. Listeners get
        // startMeeting, MEETING_START is routed, the clock starts, the connected notice shows and
        // the ringtone stops. isMeetingStart keeps this from running again.
        if(newnum >= 2 && !isMeetingStart){
            for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                msi.startMeeting();
            }
            MsgToRoute(JDConferenceManager.RouteTypeCode.MEETING_START.getValue(),null,null);

            startMeetingTime();
            NotificationUtils.connectedNotice(context, null, -1, instanceId, false);
            isMeetingStart = true;
            RingToneUtil.getInstance(context).releaseRingtone();

        }
        // Example: pending counts 3 then 1 schedule closeMeetingRunnable 2000 ms later; a next
        // sync of 2 removes it. Counts of 1 then 1 post nothing new, because the old count is not
        // above 1.
        if(newMpsAndInvitingNum <= 1 && oldMpsAndInvitingNum > 1){
            RtcUtils.getMain().postDelayed(closeMeetingRunnable,2000);

        } else if(newMpsAndInvitingNum > 1){
            RtcUtils.getMain().removeCallbacks(closeMeetingRunnable);
        }

        oldMpsAndInvitingNum = newMpsAndInvitingNum;
    }

    /**
     * Resets the per-meeting fields first. It then stops the video call and leaves the conference
     * only for a non-null, non-empty id, so callers passing null (rejectInviting, admin kick) skip
     * the endpoint. Afterwards the current id is empty, the state is ENDED and isDoneRelease is
     * true. Renders, the floating window, notices and pending auto-rejects are cleared.
     */
    private void HangupConferenceAndRelease(ConferenceId conferenceId) {
        MeetingLog.i(TAG, "HangupConferenceAndRelease", false, epi);
        isShowNetworkTip = false;
        isMeetingStart = false;
        isVideoJoined = false;
        mLocalMember = null;
        mInviteInfo = null;
        mInviteUsersMap.clear();
        mInviteMemberList.clear();
        mThat = null;
        isOpenSpeaker = true;
        isOpenAudio = true;
        isOpenVideo = false;
        isCallCreator = false;
        inviteLaunchTime = 0;
        mCurrentMemberList.clear();
        oldMpsAndInvitingNum = 0;
        // Removes a pending delayed close so it cannot fire after the meeting has been released.
        RtcUtils.getMain().removeCallbacks(closeMeetingRunnable);
        // The endpoint calls use the id passed in, which callers clone before queuing, so they
        // still work after currentConferenceId is Reset below.
        if (epi != null && conferenceId != null && !conferenceId.empty()) {
            epi.GetVideoCallInterface().ConferenceVideoCallStop(conferenceId);
            epi.ConferenceLeaveWithMode(conferenceId, 1);
        }
        unInitVideoResource();
        currentConferenceId.Reset();
        currentState = State.ENDED;
        isDoneRelease.set(true);
        viewMembers.clear();
        JDConferenceManager.getInstance(instanceId).clearRoomRender();
        // Only renders still in use are cleared, but the map is emptied either way.
        for (RoomRender remoteRender : mapRender.values()) {
            if (!remoteRender.isFree()) {
                MeetingLog.i(TAG, "HangupConferenceAndReleasettt 111 clearRender : " + remoteRender, false, epi);
                remoteRender.clearRender();
            }
        }
        mapRender.clear();
        dismissMeetingWindow();
        // Stopping the audio manager and clearing remote renders run later on the main thread,
        // after this method returns.
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                if (autoAudioManager != null) {
                    autoAudioManager.stop();
                }
                try {
                    JDConferenceManager.getInstance(instanceId).clearRemoteRoomRender();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        NotificationUtils.cancelNotices(context);
        // 取消尚未执行的延迟拒绝邀请任务
        for (Runnable rejectRunnable : rejectRunnableMap.keySet()) {
            if (rejectRunnable != null) {
                RtcUtils.getMain().removeCallbacks(rejectRunnable);
            }
        }
        isCallCreator = false;
        MeetingLog.i(TAG, "HangupConferenceAndReleasettt 111 end", false, epi);
    }

    /**
     * On the executor, rejects the stored invite if there is one, releases without leaving (null
     * id) and ends in HANGUP_SUCCESS. Back on the main thread, it finishes the activity if still
     * alive, dismisses the window and stops the clock. The activity is held weakly, so the queued
     * tasks do not keep a closed screen alive.
     */
    public void rejectInviting(Activity activity) {
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!RtcUtils.empty(mInviteInfo)) {
                    epi.SdkLog("ConferenceRejectInvite");
                    epi.ConferenceRejectInvite(mInviteInfo.getConference_id());
                }
                currentState = State.HANGUP_PROCESS;
                MeetingLog.d(TAG, String.format(Locale.CHINESE, "call function: hangupSafe currentConferenceId : " + currentConferenceId), false, epi);
                HangupConferenceAndRelease(null);
                currentState = State.HANGUP_SUCCESS;
                MeetingLog.d(TAG, String.format(Locale.CHINESE, "return function: hangupSafe"), false, epi);
                RtcUtils.getMain().post(new Runnable() {
                    @Override
                    public void run() {
                        Activity target = activityRef.get();
                        if (target != null && !target.isFinishing()) {
                            target.finish();
                        }
                        dismissMeetingWindow();
                        stopMeetingTime();
                    }
                });
            }
        });
    }

    /**
     * Entry points for endpoint callbacks, delivered through roomCallback. Most clone any
     * ConferenceId argument before queuing, then do their work on the executor, so they run in
     * order with the client's own commands.
     */
    public class Observer {

        /**
         * Completes login only while still in LOGIN_PROCESS; a late or repeated success is
         * ignored.
         */
        public void OnRegisterSuccess() {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if (currentState == State.LOGIN_PROCESS) {
                        currentState = State.LOGIN_SUCCESS;
                        HandleLogin(true);
                    }
                }
            });
        }

        /**
         * Fails login only from LOGIN_PROCESS and reports false through roomEvent. The status and
         * info values are not used.
         */
        public void OnRegisterFailureWithInfo(int status, String info) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (currentState == State.LOGIN_PROCESS) {
                        currentState = State.LOGIN_FAILED;
                        HandleLogin(false);
                    }
                }
            });
        }

        /**
         * Accepted only in APPLY_ROOMID_PROCESS. An empty id sets APPLY_ROOMID_FAILED. A result
         * for a conference other than an already set current id is dropped, and the state stays in
         * process. Otherwise the id is stored and APPLY_ROOMID_SUCCESS set, and the main thread
         * shows the connecting notice and starts the meeting UI.
         */
        public void OnApplyConferenceIdResult(final ConferenceId conferenceId, final ConferenceInfo conferenceInfo) {
            final ConferenceId newConferenceId = cloneRoomId(conferenceId);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    MeetingLog.i(TAG,"OnApplyConferenceIdResult currentState : "+currentState+" , cloneId : "+RtcUtils.safeToString(newConferenceId),false,epi);
                    if (currentState != State.APPLY_ROOMID_PROCESS) {
                        return;
                    }

                    if (RtcUtils.empty(newConferenceId)) {
                        currentState = State.APPLY_ROOMID_FAILED;

                    } else {
                        // Once a current id is set, only a result for that same conference is
                        // taken.
                        if (!RtcUtils.empty(currentConferenceId)) {
                            if (!RtcUtils.equals(currentConferenceId, newConferenceId)) {
                                return;
                            }
                        }

                        updateCurrentId(newConferenceId);

                        currentState = State.APPLY_ROOMID_SUCCESS;
                        if (!RtcUtils.empty(currentConferenceId)) {
                            RtcUtils.getMain().post(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationUtils.connectingNotice(context, null, -1, instanceId, false);
                                    UIDispatcher.meetingConferenceStart(context,instanceId);
                                }
                            });
                        } else {
                            JDConferenceManager.getInstance(instanceId).MsgToRoute(JDConferenceManager.RouteTypeCode.CALL_END_APPLY_CONFERENCE_FAILTURE.getValue(), "");
                        }
                    }
                }
            });
        }

        /**
         * Acts only when the joined id equals the current one. From JOIN_ROOM_PROCESS or
         * ACCEPT_INVITING, the state becomes JOIN_ROOM_SUCCESS.
         */
        public void OnConferenceJoined(final ConferenceId conferenceId) {
            final ConferenceId newConferenceId = cloneRoomId(conferenceId);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    MeetingLog.d(TAG,"OnConferenceJoined currentState : "+currentState+" currentConferenceId : "+currentConferenceId.to_string()+" , cloneId : "+newConferenceId.to_string(),false,epi);
                    if (RtcUtils.equals(newConferenceId, currentConferenceId)) {
                        if (currentState == State.JOIN_ROOM_PROCESS || currentState == State.ACCEPT_INVITING) {
                            if (isEqualRoomId(currentConferenceId, newConferenceId)) {
                                updateCurrentId(newConferenceId);
                                currentState = State.JOIN_ROOM_SUCCESS;
                            }
                        }
                        // Tried even when the state was not changed above. It proceeds only from
                        // JOIN_ROOM_SUCCESS, so a repeated join callback does not restart video.
                        JoinVideoConferenceInternal();
                    }
                }
            });
        }

        /**
         * Only the numeric video conference id arrives, so an id is rebuilt from it with the
         * current app id and compared. A match gives JOIN_VIDEO_ROOM_SUCCESS, otherwise
         * JOIN_VIDEO_ROOM_FAILED, and InitVideoResource then goes on only after a match.
         */
        public void OnMediaVideoJoined(final int vconf_id) {
            final ConferenceId conferenceId = new ConferenceId();
            conferenceId.set_conference_number(String.valueOf(vconf_id));
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if (currentState == State.JOIN_VIDEO_ROOM_PROCESS) {
                        conferenceId.set_app_id(currentConferenceId.app_id());


                        if (isEqualRoomId(currentConferenceId, conferenceId)) {
                            currentState = State.JOIN_VIDEO_ROOM_SUCCESS;
                        } else {
                            currentState = State.JOIN_VIDEO_ROOM_FAILED;

                        }
                        InitVideoResource();
                    }
                }
            });
            // Runs on the callback thread without waiting for the executor check above. Listeners
            // get joinVideoSuccess, and isVideoJoined becomes true even if the comparison later
            // fails, but only when at least one listener is registered.
            for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                msi.joinVideoSuccess();
                isVideoJoined = true;
            }
        }

        public void onMediaVideoLeaved(int vconf_id, int localvid) {
        }


        /**
         * For the current conference, an admin kick releases without leaving again, stops the
         * clock, ends in HANGUP_SUCCESS and closes listeners with (true, true). Other causes, and
         * hanging up oneself, change no state here. Every leave, current or not, is then routed by
         * onConferenceLeaveCallback.
         */
        public void OnConferenceLeaved(final ConferenceId conferenceId, final int hangup_code, final String hangup_info) {
            final ConferenceId newConferenceId = cloneRoomId(conferenceId);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if (RtcUtils.equals(newConferenceId, currentConferenceId)) {
                        if (hangup_code != CallHangupCause.kHangupCauseMySelfHangup.swigValue()) {
                            if (hangup_code == CallHangupCause.kHangupCauseAdminKick.swigValue()) {
                                updateCurrentId(newConferenceId);
                                HangupConferenceAndRelease(null);
                                stopMeetingTime();
                                dismissMeetingWindow();
                                currentState = State.HANGUP_SUCCESS;
                                RtcUtils.getMain().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mMeetingStateList != null) {

                                            for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                                                MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                                                msi.closeMeeting(true,true);
                                            }
                                        }

                                    }
                                });
                            }
                        }
                    }
                    // Runs for any conference, so a leave of an old conference is still routed
                    // with that conference's id.
                    onConferenceLeaveCallback(newConferenceId, hangup_code, hangup_info);
                }
            });
        }

        /**
         * Maps hangup causes to route codes. Own hangup gives MEETING_CLOSE, network error or
         * failed recovery gives CALL_END_MEDIA_CON_TIMEOUT, and server system error gives
         * CALL_END_CALL_FAILTURE. Other causes route nothing. The id must be non-null, because
         * to_string is called on it.
         */
        public void onConferenceLeaveCallback(final ConferenceId newConferenceId, final int hangup_code, final String hangup_info) {

            if (hangup_code == CallHangupCause.kHangupCauseMySelfHangup.swigValue()) {

                MsgToRoute( JDConferenceManager.RouteTypeCode.MEETING_CLOSE.getValue(),null,newConferenceId.to_string());
            } else if (hangup_code == CallHangupCause.kHangupCauseNetworkError.swigValue() || hangup_code == CallHangupCause.kHangupCauseRecoveryFailure.swigValue()) {
                MsgToRoute(JDConferenceManager.RouteTypeCode.CALL_END_MEDIA_CON_TIMEOUT.getValue(),null,newConferenceId.to_string());
            } else if (hangup_code == CallHangupCause.kHangupCauseSrv_SystemError.swigValue()) {
                MsgToRoute(JDConferenceManager.RouteTypeCode.CALL_END_CALL_FAILTURE.getValue(), null ,newConferenceId.to_string());
            }
        }

        /**
         * For the current conference it stops ringing, plays the hangup tone, routes
         * MEETING_CLOSE_GLOBAL, then leaves and releases. After that it stops the clock, ends in
         * HANGUP_SUCCESS and closes listeners with (true, true) on the main thread.
         */
        public void OnConferenceRemove(final ConferenceId conferenceId) {
            final ConferenceId newConferenceId = cloneRoomId(conferenceId);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if(JDRtcSdk.Sdk().DEBUG) {
                        MeetingLog.d(TAG, "OnConferenceRemove  " +
                                " cloneId : " + (newConferenceId != null ? newConferenceId.to_string() : "null")
                                + " , currentConferenceId : " + (currentConferenceId != null ? currentConferenceId.to_string() : "null"), false, null);
                    }
                    if (RtcUtils.equals(newConferenceId, currentConferenceId)) {
                        MeetingLog.d(TAG, String.format(Locale.CHINESE, "OnConferenceRemove call function: hangupSafe"),false,epi);
                        if(newConferenceId != null)
                            updateCurrentId(newConferenceId);
                        RingToneUtil.getInstance(context).releaseRingtone();
                        RingToneUtil.getInstance(context).playHangUpRing();
                        currentState = State.HANGUP_PROCESS;
                        // Routed before release because MsgToRoute fills in conferenceId from
                        // currentConferenceId, which release Resets.
                        MsgToRoute(JDConferenceManager.RouteTypeCode.MEETING_CLOSE_GLOBAL.getValue(),null,null);
                        HangupConferenceAndRelease(newConferenceId);
                        stopMeetingTime();
                        currentState = State.HANGUP_SUCCESS;
                        RtcUtils.getMain().post(new Runnable() {
                            @Override
                            public void run() {
                                if(mMeetingStateList != null) {

                                    for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                                        MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                                        msi.closeMeeting(true,true);
                                    }
                                }

                            }
                        });
                        MeetingLog.d(TAG, String.format(Locale.CHINESE, "OnConferenceRemove return function: hangupSafe"),false,epi);

                    }
                }
            });
        }

        /**
         * Processed only when RtcUtils.equals reports a match with the current id. If the current
         * id is empty at that point, it takes the synced id first.
         */
        public void OnConferenceSyncState(final ConferenceId conferenceId, final MemberStatusList memberstatus_list, final int vconf_id) {
            final ConferenceId newConferenceId = cloneRoomId(conferenceId);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if (RtcUtils.equals(newConferenceId, currentConferenceId)) {
                        if (RtcUtils.empty(currentConferenceId) )
                            updateCurrentId(newConferenceId);
                        SyncState(newConferenceId, memberstatus_list, vconf_id);
                    }else {
                        epi.SdkLog(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> room Current Configid Is Not Equal");
                    }
                }
            });
        }

        /**
         * The owner pin is looked up on the executor, so the lookup comes after any queued
         * SyncState that fills the member list. The render work then moves to the main thread.
         */
        public void OnVideoSourceAdded(final int vconf_id, final long vid) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final String pin_app = getPinAppFromVid(vid);
                    RtcUtils.getMain().post(new Runnable() {
                        @Override
                        public void run() {
                            ReceiveNewVideoStream(vconf_id, vid, pin_app);
                        }
                    });
                }
            });
        }

        /**
         * Passing through the executor before the main thread keeps removals in order after
         * earlier queued callbacks, such as the matching add.
         */
        public void OnVideoSourceRemoving(final int vconf_id, final long vid) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    RtcUtils.getMain().post(new Runnable() {
                        @Override
                        public void run() {
                            RemoveVideoStream(vconf_id, (int) vid);
                        }
                    });
                }
            });

        }

        public void onConferenceCallEvent(ConferenceId newRoomId, ConferenceCallEvent conferenceCallEvent) {

        }

        /**
         * Clones the invite on the callback thread. When a call or room is already busy, an invite
         * for another conference is rejected after a delay. Otherwise a valid invite becomes the
         * current one on the executor and opens the meeting screen.
         */
        public void onConferenceInvite(final InviteInfo sourceInfo) {
            MeetingLog.d(TAG,"onConferenceInvite",false,epi);
            final InviteInfo info = RtcUtils.clone(sourceInfo);
            // An invite for the conference already current is neither rejected nor handled again.
            if (JDRtcSdk.isStateBusy() || JDRtcSdk.isRoomStateBusy()) {
                if (!RtcUtils.empty(info) &&
                        !RtcUtils.equals(currentConferenceId, info.getConference_id())) {
                    // Fires 1500 ms later on the main thread, then checks again on the executor
                    // before rejecting. An invite that became current in the meantime is therefore
                    // not rejected.
                    Runnable rejectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!RtcUtils.empty(info) &&
                                            !RtcUtils.equals(currentConferenceId, info.getConference_id())) {
                                        epi.ConferenceRejectInvite(info.getConference_id());
                                        MeetingLog.d(TAG,"Invite->ConferenceRejectInvite",false,epi);
                                    }
                                }
                            });
                        }
                    };
                    // Held weakly so release can cancel it; after the handler runs and drops it,
                    // the entry can disappear.
                    rejectRunnableMap.put(rejectRunnable,null);
                    RtcUtils.getMain().postDelayed(rejectRunnable,1500);
                }
            } else {
                if (!RtcUtils.empty(info)) {

                    // Stores the invite, moves to RECEIVE_INVITING and builds the inviter from the
                    // sender plus the call info pairs. Pairs are taken from the back into a map,
                    // so for a repeated key the entry earliest in the list wins.
                    executor.execute(new Runnable() {
                         @Override
                         public void run() {
                             updateCurrentId(info.getConference_id());
                            mInviteInfo = info;
                             mInviteUsersMap.clear();
                             currentState = State.RECEIVE_INVITING;
                             KeyValuePairList inviteMap = info.getCall_infos();
                             mThat = new UserInfo();
                             mThat.set_member_app(info.getFrom().member_app());
                             mThat.set_member_id(info.getFrom().member_id());
                             Map<String,String> pairMap = new HashMap<>();
                             ArrayList<UserInfo> inviteList = new ArrayList<>();
                             while(inviteMap.size() > 0){
                                 KeyValuePair pair = inviteMap.back();
                                  pairMap.put(pair.getKey_(),pair.getValue_());
                                 inviteMap.pop_back();
                             }

                             mThat.setAvatar(pairMap.get("AVATAR"));
                                 mThat.setName(pairMap.get("NAME"));

                                 mThat.setSubName(pairMap.get("SUB_NAME"));
                                 mThat.setVendorId(pairMap.get("VENDOR_ID"));


                             // The users array fills mInviteUsersMap and mInviteMemberList, and
                             // updates this user's own name and photo when a pin matches. A
                             // creator pin equal to this user's pin, ignoring case, sets
                             // isCallCreator. Any JSON error is logged and the rest of USERDATA is
                             // skipped.
                             if(pairMap.get("USERDATA")!=null){
                                 try {
                                     JSONObject userDataJson = new JSONObject(pairMap.get("USERDATA"));
                                     JSONArray usersArray = userDataJson.optJSONArray("users");
                                     if(usersArray!=null){
                                         for (int i = 0; i < usersArray.length(); i++) {
                                             String pin = usersArray.getJSONObject(i).optString("userPin");
                                             String photoUrl = usersArray.getJSONObject(i).optString("photoUrl");
                                             String nameInvited = usersArray.getJSONObject(i).optString("name");
                                             mInviteUsersMap.put(pin, photoUrl);
                                             // optString returns "" for a missing userPin, so such
                                             // an entry is still added, with an empty pin.
                                             if(pin != null ) {
                                                UserInfo userInfo = new UserInfo();
                                                userInfo.setPin(pin);
                                                userInfo.setAvatar(photoUrl);
                                                userInfo.setName(nameInvited);
                                                inviteList.add(userInfo);
                                             }
                                             if(pin != null && mCurrentMember != null && pin.equals(mCurrentMember.getPin())) {
                                                 mCurrentMember.setAvatar(photoUrl);
                                                 mCurrentMember.setName(nameInvited);

                                             }
                                             MeetingLog.d(TAG,"handleInvitedInfo userPin: "+ pin +" , photoUrl "+photoUrl,false,epi);
                                         }
                                     }
                                     JSONObject creator =  userDataJson.optJSONObject("creator");
                                     if(creator !=null){
                                         String creatorPin = creator.optString("pin");
                                         String appId = creator.optString("appId");
                                         String clientType = creator.optString("clientType");
                                         if(creatorPin!=null && creatorPin.toLowerCase().equalsIgnoreCase(mCurrentMember.getPin())){
                                             isCallCreator = true;
                                         }
                                         MeetingLog.d(TAG,"handleInvitedInfo creatorPin: "+ creatorPin +" , appId "+appId+" , clientType "+clientType,false,epi);
                                     }
                                     if(mMeetingInfoInterface != null){
                                         mMeetingInfoInterface.onMeetingInviteInfo(userDataJson);
                                     }
                                 } catch (Throwable e) {
                                     e.printStackTrace();
                                     MeetingLog.d(TAG,"handleInvitedInfo Throwable: "+e.getMessage(),false,epi);
                                 }

                             }
                             mInviteMemberList.clear();
                             mInviteMemberList.addAll(inviteList);
                             mOwnerApp = info.getOwner().member_app();
                             // Auto-answer is on only for the exact string "true".
                             isAutoAnswer =  "true".equals(pairMap.get("AUTOANSWER"));
                             MeetingLog.d(TAG, "onConferenceInvite ownerApp : " + mOwnerApp + " , isAutoAnswer : " + isAutoAnswer, false, epi);
                             // Resets the shared member list to only the current member before the
                             // screen opens.
                             initMemberDataList();

                             // With a window controller not in the background, or with no
                             // controller but a non-empty instanceId other than "im.customer", it
                             // rings and opens the screen in foreground mode. On API 19 or higher
                             // it otherwise checks the app: foreground rings and opens normally,
                             // background opens with PLAY_RINGTONE_IN_ACTIVITY true and no ring
                             // here. Below API 19 it rings, even for auto-answer.
                             RtcUtils.getMain().post(new Runnable() {
                                 @Override
                                 public void run() {
                                     if(context == null) return;
                                     NotificationUtils.connectingNotice(context, null, -1, instanceId, false);
                                     if(autoAudioManager != null) {
                                         autoAudioManager.start(true);
                                     }
                                     boolean is_app_backend = true;
                                     int des = 0;

                                     // des 1 marks a missing window controller, so its
                                     // isInBackground is never called.
                                     if(JDRtcSdk.Sdk().getWindowController( )== null) {
                                         des = 1;
                                     }
                                     boolean isInBackground = des == 0 && JDRtcSdk.Sdk().getWindowController().isInBackground();
                                     // Recorded before launching, so handleForeground can relaunch
                                     // the screen within 60 seconds of this invite.
                                     inviteLaunchTime = System.currentTimeMillis();
                                     if(!isInBackground && (des == 0 || (!TextUtils.isEmpty(instanceId) && !"im.customer".equals(instanceId)))){
                                         if(!isAutoAnswer  || (isAutoAnswer && isCallCreator)) {
                                             RingToneUtil.getInstance(context).playRingtone(true);
                                         }
                                         launchMeetingActivity(false);
                                         return;
                                     }
                                     if(Build.VERSION.SDK_INT >= 19 ) {
                                         if(UIDispatcher.isAppOnForeground(context)){
                                             is_app_backend = false;
                                             if(!isAutoAnswer  || (isAutoAnswer && isCallCreator)) {
                                                 RingToneUtil.getInstance(context).playRingtone(true);
                                             }
                                         }
                                     } else {
                                         is_app_backend = false;
                                         RingToneUtil.getInstance(context).playRingtone(true);
                                     }
                                     launchMeetingActivity(is_app_backend);
                                 }
                             });



                         }
                     });
                }
            }
        }

        /**
         * Acts only while an invite is pending for the current conference. It walks the list from
         * the back, skips the local member, and logs each peer that rejected because its mic or
         * camera permission is closed.
         */
        public void onConferenceSyncAllState(final ConferenceId currentId, final MemberStatusList memberstatus_list) {
            final ConferenceId clone = RtcUtils.clone(currentId);

            executor.execute(new Runnable() {
@Override
                public void run() {
                if (RtcUtils.equals(currentConferenceId, clone) && currentState == State.RECEIVE_INVITING) {
                    if (mLocalMember == null && mCurrentMember != null) {
                        mLocalMember = new ConferenceMember(mCurrentMember.getPin(), mCurrentMember.getAppId());
                    }
                    // The length is read once, and every visited entry is popped. A peer with a
                    // missing participation or permission status returns early, leaving the rest
                    // unread.
                    long legsize = memberstatus_list.size();
                    for (long i = 0; i < legsize; i++) {
                        ConferenceMember peerMember = memberstatus_list.back().getMember_id();
                        MemberStatus memberstatus = memberstatus_list.back();

                        if (RtcUtils.equals(peerMember, mLocalMember)) {
                            memberstatus_list.pop_back();
                        } else {
                            MemberParticipateStatus mpStatus = memberstatus.getMps();
                            MemberDevicePermissionStatus mdpStatus = memberstatus.getMdps();
                            if(mpStatus == null || mdpStatus == null){
                                epi.SdkLog("Room syncAllState >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>Current mpStatus or mdpStatus Is Null");
                                return;
                            }
                            epi.SdkLog("Room syncAllState >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> status.getMps().swigValue() is " + memberstatus.getMps().swigValue());
                            if (    mpStatus.swigValue() == MemberParticipateStatus.kMemberParticipateReject.swigValue() &&
                                    (
                                            mdpStatus.swigValue() == MemberDevicePermissionStatus.KMemberPermissionMicClosed.swigValue() ||
                                                    mdpStatus.swigValue() == MemberDevicePermissionStatus.KMemberPermissionCameraClosed.swigValue()
                                    )
                                    ) {
                                if (mdpStatus.swigValue() == MemberDevicePermissionStatus.KMemberPermissionMicClosed.swigValue()) {
                                    MeetingLog.i(TAG, "Room syncAllState: Peer Mic has no permmison", false, epi);
                                } else {
                                    MeetingLog.i(TAG, "Room syncAllState:  Peer Camera has no permmison", false, epi);
                                }
                            }
                            memberstatus_list.pop_back();
                        }
                    }

                }
            }});
        }

        /**
         * Checked twice, on the executor and again on the main thread, because the state can
         * change in between. Only when the current id is empty or equal and the state is still
         * RECEIVE_INVITING does it set ENDED. Registered listeners then close with (false, true);
         * with none registered it hangs up itself and plays the hangup tone.
         */
        public void onConferenceInviteCancel(final ConferenceId conferenceId, final int code, final String reason) {
            final ConferenceId noticeConferenceId = RtcUtils.clone(conferenceId);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (currentConferenceId == null
                            || currentConferenceId.empty()
                            || RtcUtils.equals(currentConferenceId, noticeConferenceId)) {
                        if (currentState == State.RECEIVE_INVITING){
                            epi.SdkLog("room onConferenceInviteCancel to call hangupSafe");

                            if(code == CallHangupCause.kHangupCauseOtherDeviceIn.swigValue()) {

                             }
                            RtcUtils.getMain().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentConferenceId == null
                                            || currentConferenceId.empty()
                                            || RtcUtils.equals(currentConferenceId, noticeConferenceId)) {
                                        if (currentState == State.RECEIVE_INVITING) {
                                            currentState = State.ENDED;
                                            if(mMeetingStateList != null && mMeetingStateList.size()>0)
                                                for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                                                    MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                                                    msi.closeMeeting(false, true);
                                                }
                                            else {
                                                hangupSafe(true);
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    }
                }
            });
        }

        /**
         * Passes peer messages to the SDK callback, with an empty app and id when the peer is
         * null.
         */
        public void OnMsgFromPeer_Message(ConferenceMember peer_in, String message) {
            JDRtcSdk.Sdk().getCallback().OnMsgFromPeer_Message(peer_in != null ? peer_in.member_app() : "", peer_in != null ? peer_in.member_id() : "", message);
        }

        /**
         * Only an unstable-network event has an effect: a short toast on the main thread.
         * Disconnect and recover events change nothing.
         */
        public void onMediaEvent(final ConferenceId conferenceId, final MediaEvent mediaEvent) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if(mediaEvent.swigValue() == MediaEvent.kMediaEvent_NetworkNotstable.swigValue()) {
                        RtcUtils.getMain().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(R.string.jd_rtc_net_tips, Toast.LENGTH_SHORT);
                            }
                        });
                    }else if(mediaEvent.swigValue() == MediaEvent.kMediaEvent_Disconnect.swigValue()){

                    }else if(mediaEvent.swigValue() == MediaEvent.kMediaEvent_NetworkRecover.swigValue()){

                    }
                }
            });
        }


        public void onAudioDeviceChange(String oldDevice, String newDevice) {
        }

        /**
         * Passes through the executor, then the main thread, like the other video callbacks; the
         * activity interface, if set, receives the share flag and vid.
         */
        public void onMediaVideoMyShare(final boolean video_on, final int vid) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    RtcUtils.getMain().post(new Runnable() {
                        @Override
                        public void run() {
                            if(mActivityInterface != null)
                            mActivityInterface.handleLocalVideo(video_on,vid);
                        }
                    });

                }
            });
        }



    }

    /**
     * Lifecycle of one call. After login, a room is reached either by applying for a new id
     * (APPLY_ROOMID_*) or through an invite (RECEIVE_INVITING, ACCEPT_INVITING). Then come the
     * signalling join (JOIN_ROOM_*) and the video join (JOIN_VIDEO_ROOM_*), and finally hangup.
     */
    public enum State {
        INIT,
        LOGIN_PROCESS,
        LOGIN_SUCCESS,
        LOGIN_FAILED,
        CALLING,
        RECEIVE_INVITING,
        ACCEPT_INVITING,
        APPLY_ROOMID_PROCESS,
        APPLY_ROOMID_SUCCESS,
        APPLY_ROOMID_FAILED,
        JOIN_ROOM_PROCESS,
        JOIN_ROOM_SUCCESS,
        JOIN_ROOM_FAILED,
        JOIN_VIDEO_ROOM_PROCESS,
        JOIN_VIDEO_ROOM_SUCCESS,
        JOIN_VIDEO_ROOM_FAILED,
        HANGUP_PROCESS,
        HANGUP_SUCCESS,
        HANGUP_FAILED,
        ENDED
    }


    /**
     * True from JOIN_ROOM_SUCCESS through every video join state, including a failed video join.
     * ACCEPT_INVITING, JOIN_ROOM_PROCESS and the hangup states count as not joined.
     */
    public boolean isRoomJoined() {
        return currentState == State.JOIN_VIDEO_ROOM_SUCCESS ||
                currentState == State.JOIN_VIDEO_ROOM_PROCESS ||
                currentState == State.JOIN_VIDEO_ROOM_FAILED ||
                currentState == State.JOIN_ROOM_SUCCESS;
    }

    /**
     * Hangs up without the hangup tone and clears the shared member list at once on the caller's
     * thread. It then tells listeners to close with (true, delay) on the main thread; the hangup
     * itself finishes later on the executor.
     */
    public void closeMeeting(final boolean delay) {
        try {
            hangupSafe( false );
            JDConferenceManager.getInstance(instanceId).getMemberDataList().clear();
           RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                   if(mMeetingStateList != null) {

                       for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                           MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                           msi.closeMeeting(true,delay);
                       }
                   }

                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A successful login goes straight on to applying for a room id; a failed one does nothing
     * here.
     */
    public void onLogin(boolean success){
        if(success){
            JoinRoom();
        }


    }




    /**
     * When video was requested before the room was ready (isOpenVideo), it queues
     * EnableVideo(true), which checks its own state and helper.
     */
    public void onRoomJoin(){
        if(isOpenVideo) {
            EnableVideo(true);
        }
        roomJoinSuccess = true;
    }

    public void setActivityInterface(ActivityInterface activityInterface) {
        mActivityInterface = activityInterface;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener gets each event once.
     */
    public void registMemberStateListener(MemberStateInterface msi) {
        if (mMemberStateList == null) {
            mMemberStateList = new ArrayList<>();
        }
        if (!mMemberStateList.contains(msi)) {
            mMemberStateList.add(msi);
        }
    }

    public void unRegistMemberStateListener(MemberStateInterface msi) {
        if (mMemberStateList == null) {
            return;
        }
        mMemberStateList.remove(msi);
    }

    /**
     * Duplicates are ignored; the list is iterated from both the main thread and the executor
     * thread.
     */
    public void registMeetingStateListener(MeetingStateInterface msi) {
        if (mMeetingStateList == null) {
            mMeetingStateList = new ArrayList<>();
        }
        if (!mMeetingStateList.contains(msi)) {
            mMeetingStateList.add(msi);
        }
    }

    public void unRegistMeetingStateListener(MeetingStateInterface msi) {
        if (mMeetingStateList == null) {
            return;
        }
        mMeetingStateList.remove(msi);
    }

    /**
     * Does nothing while already running. The timer has no initial delay and a 1000 ms period, so
     * the first tick comes at once and shows one second. Each tick adds one to mCallTime on the
     * timer thread and posts the formatted text to every meeting listener on the main thread.
     */
    public void startMeetingTime() {

        if (mTimerStartFlag == true) {
            return;
        }
        mTimerStartFlag = true;
        if(mTimerHelper == null) {
            mTimerHelper = new Timer();
        }
        mTimerHelper.schedule(new TimerTask() {
            @Override
            public void run() {
                mCallTime++;
                final String timeText = RtcUtils.formatTime(mCallTime);
                MeetingLog.d(TAG, "已通话" + RtcUtils.formatTime(mCallTime),false,epi);
                RtcUtils.getMain().post(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator iterator = mMeetingStateList.iterator(); iterator.hasNext(); ) {
                            MeetingStateInterface msi = (MeetingStateInterface) iterator.next();
                            msi.onTimeCallback(timeText);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancels the timer and resets the count and flag, so the next start counts from zero. With no
     * timer running it only resets the fields.
     */
    private void stopMeetingTime() {
        MeetingLog.d(TAG, ">>>>>>>>>>>>>>>>>>>>> stopMeetingTime",false,null);
        if(mTimerHelper != null) {
            mTimerHelper.cancel();
        }
        mCallTime = 0;
        mTimerHelper = null;
        mTimerStartFlag = false;
    }

    /**
     * Accepted while joined or hanging up, and needs a non-empty current id plus both
     * configuration and endpoint. The member muted is this device's user, built from the client
     * app and user name configuration items; enable is passed as the mute flag.
     */
    private void MuteInternal(boolean enable) {
        if (currentState == State.JOIN_ROOM_SUCCESS || isRoomJoined() || currentState == State.HANGUP_PROCESS) {
            if (!RtcUtils.empty(currentConferenceId) && RtcUtils.checkNotNull(conf) &&
                    RtcUtils.checkNotNull(epi)) {
                ConferenceMember muteMember = new ConferenceMember();
                // Member identity comes from the endpoint configuration, not mCurrentMember, so it
                // matches what the endpoint registered.
                muteMember.set_member_app(conf.GetConfigItem(jdrtc_configuration.getKConfigKeyClientApp()));
                muteMember.set_member_id(conf.GetConfigItem(jdrtc_configuration.getKConfigKeyUserName()));

                epi.SdkLog("ConferenceMute: " + enable);
                epi.ConferenceMute(currentConferenceId, muteMember, enable);
            }
        }
    }

    /**
     * Returns a fixed folder name under the external storage root.
     */
    private String getWriteDir() {
        String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuffer writedir = new StringBuffer();
        writedir.append(root_path);
        writedir.append("/");
        writedir.append("jdrtcRooms");
        return writedir.toString();
    }

    /**
     * Clears the manager's current list in place, then installs a new list holding only the
     * current member, if set. Anyone holding the old list sees it empty rather than replaced.
     */
    public void initMemberDataList() {
        CopyOnWriteArrayList<UserInfo> dataList =  JDConferenceManager.getInstance(instanceId).getMemberDataList();
        if(dataList != null) {
            dataList.clear();
        }
        CopyOnWriteArrayList<UserInfo> list = new CopyOnWriteArrayList<>();
        if (mCurrentMember != null) {
            list.add(mCurrentMember);
        }
        JDConferenceManager.getInstance(instanceId).setMemberDataList(list);
    }


    /**
     * Opens the meeting screen for this instanceId; backgroundMode is passed as
     * PLAY_RINGTONE_IN_ACTIVITY.
     */
    private void launchMeetingActivity(boolean backgroundMode) {
        Intent meetingIntent = new Intent(context, MeetingActivity.class);
        meetingIntent.putExtra("INSTANCE_ID", instanceId);
        meetingIntent.putExtra("PLAY_RINGTONE_IN_ACTIVITY", backgroundMode);

        // NEW_TASK is required because context need not be an activity. CLEAR_TOP brings an
        // existing meeting screen in the task forward instead of stacking another.
        meetingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        meetingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(meetingIntent);
    }
    /**
     * Builds the route JSON with type, ownerApp, conferenceId, isCallCreator, and the member's
     * pin, appId and name when given. conferenceId is the explicit value if non-empty, otherwise
     * the current id or "". A JSON error drops the message.
     */
    public void MsgToRoute(int type,UserInfo userInfo,String conferenceId){
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            // JSONObject.put with a null value removes the key, so a null ownerApp is left out
            // rather than written as null.
            object.put("ownerApp",mOwnerApp);
            if(!TextUtils.isEmpty(conferenceId)) {
                object.put("conferenceId", conferenceId);
            }else{
                object.put("conferenceId",RtcUtils.empty(currentConferenceId) ? "" : currentConferenceId.to_string());

            }
            object.put("isCallCreator",isCallCreator);
            if(userInfo != null ) {
                object.put("pin", userInfo.getPin());
                object.put("appId", userInfo.getAppId());
                object.put("name", userInfo.getName());
            }
            // Goes to the conference manager first, then to the member-add callback if one is set,
            // both on the calling thread.
            RoutBackMsg(object);
            if(mMemberAddInterface != null){
                mMemberAddInterface.onRouterCallback(object);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private void RoutBackMsg(Object object) {
        JDConferenceManager.getInstance(instanceId).RoutBackMsg(object);
    }




    /**
     * Posts the dismissal so it runs on the main thread from any caller. The field is nulled even
     * when the window was not showing.
     */
    public void dismissMeetingWindow() {
        MeetingLog.d(TAG, "startFloat------------------dismissMeetingWindow",false,epi);
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                if (jdMeetingWindow != null && isWindowShowing) {
                    jdMeetingWindow.dismiss();
                }
                jdMeetingWindow = null;
            }
        });
    }

    /**
     * Same as dismissMeetingWindow but runs on the current thread, for callers already on the main
     * thread.
     */
    public void dismissMeetingWindowImmediately() {
        MeetingLog.d(TAG, "startFloat------------------dismissMeetingWindowImmediately jdMeetingWindow : " + jdMeetingWindow + " , isWindowShowing : " + isWindowShowing,false,epi);
        if (jdMeetingWindow != null && isWindowShowing) {
            jdMeetingWindow.dismiss();
        }
        jdMeetingWindow = null;
    }

    /**
     * Null is ignored, so this setter cannot clear the callback.
     */
    public void setMemberAddCallBack(MemberAddInterface call) {
        if(call != null) {
            mMemberAddInterface = call;
        }
    }

    public MeetingInfoInterface getMeetingInfoInterface() {
        return mMeetingInfoInterface;
    }

    public void setMeetingInfoCallBack(MeetingInfoInterface call) {
        if(call != null) {
            mMeetingInfoInterface = call;
        }
    }

    public MemberAddInterface getMemberAddInterface() {
        return mMemberAddInterface;
    }

    /**
     * Checked on the caller and again on the executor, because video may be released in between.
     * It acts only when the user has video on (isOpenVideo).
     */
    public void toggleSourceSend(final boolean isSend){
        if(context == null || helper == null || roomEvent == null || roomEvent.getLocalRender() == null || videoSource == null )
            return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Repeats the caller-side check inside the task.
                    if (context == null || helper == null || roomEvent == null || roomEvent.getLocalRender() == null || videoSource == null )
                        return;
                    if (isOpenVideo) {
                        if (isSend) {
                            helper.StartSourceSend();
                        } else {
                            helper.StopSourceSend();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Snapshot of members that were active or pending at the last sync, using the same filter as
     * the pending count in handleMeetingCallBack. Only pin, app, name, mps and avatar are copied,
     * together with the owner app and the current conference id.
     */
    public MemberData getCurrentMemberDataList(){
        ArrayList<UserInfo> userInfos = new ArrayList<>();
        for(UserInfo item:mCurrentMemberList){

            if(item.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue() ||
                    item.getMps() == MemberParticipateStatus.kMemberParticipateInviting.swigValue()
                    || item.isAnswer()
                    || item.getMps() == MemberParticipateStatus.kMemberParticipatePSTNCalling.swigValue()
                    || item.getMps() == MemberParticipateStatus.kMemberParticipateEntering.swigValue()
            ){
                UserInfo userInfo = new UserInfo();
                userInfo.setPin(item.getPin());
                userInfo.setAppId(item.getAppId());
                userInfo.setName(item.getName());
                userInfo.setMps(item.getMps());
                userInfo.setAvatar(item.getAvatar());
                userInfos.add(userInfo);
            }
        }
        MemberData memberData = new MemberData();
        memberData.setOwnerApp(mOwnerApp);
        memberData.setConferenceId(currentConferenceId.to_string());
        memberData.setMemberList(userInfos);
        return memberData;
    }

    /**
     * False when there is no audio manager.
     */
    public boolean isSpeakerphoneOn(){
        if(autoAudioManager != null){
            return autoAudioManager.isSpeakerOn();
        }
        return false;
    }

    /**
     * Does nothing without an audio manager.
     */
    public void loadSpeaker(boolean speakerOn){
        if(autoAudioManager != null){
          autoAudioManager.speaker(speakerOn);
        }
    }

    public boolean getTimerStartFlag() {
        return mTimerStartFlag;
    }

    public long getCallTime() {
        return mCallTime;
    }
    public State getCurrentState(){
        return currentState;
    }

    /**
     * When the app returns to the foreground within 60 s of an invite launch, with the invite
     * still pending and no floating window, it checks for a live meeting screen. If none is
     * tracked, it relaunches the meeting screen through a PendingIntent with
     * PLAY_RINGTONE_IN_ACTIVITY true. Any error is printed and ignored.
     */
    public void handleForeground(){
        try {
            MeetingLog.i(TAG,"handleForeground inviteLaunchTime : "+inviteLaunchTime+" , currentTimeMillis: "+System.currentTimeMillis(),false,epi);
            // Example: invite launched at t=1000 ms and the app returns at t=50000 ms gives 49000,
            // under 60000, so it goes on. At t=70000 it would stop.
            if(inviteLaunchTime > 0 && (System.currentTimeMillis()-inviteLaunchTime) < 60000 ){
                MeetingLog.i(TAG,"handleForeground currentState : "+currentState+" , mCurrentMember: "+((mCurrentMember!=null)?mCurrentMember.getPinApp():""),false,epi);
                if(currentState == State.RECEIVE_INVITING && mCurrentMember != null && !isWindowShowing) {
                    boolean isShowing = isWindowShowing;
                    for(Iterator<MeetingActivity> iterator = meetingWeakHashMap.keySet().iterator();iterator.hasNext();) {
                        MeetingActivity activity = iterator.next();
                        if(activity != null && !activity.isFinishing()) {
                            // Before API 17 only isFinishing is checked, because isDestroyed is
                            // not available there.
                            if(Build.VERSION.SDK_INT < 17) {
                                isShowing = true;
                                MeetingLog.i(TAG,"handleForeground activity isShowing true",false,epi);
                                break;
                            }else if(!activity.isDestroyed()) {
                                MeetingLog.i(TAG,"handleForeground activity isShowing true 17",false,epi);
                                isShowing = true;
                                break;
                            }
                        }

                    }
                    if(!isShowing) {
                        MeetingLog.i(TAG,"handleForeground instanceId : "+instanceId,false,epi);

                        Intent meetingIntent = new Intent(context, MeetingActivity.class);
                        if(!TextUtils.isEmpty(instanceId)){
                            meetingIntent.putExtra("INSTANCE_ID", instanceId);
                        }
                        meetingIntent.putExtra("PLAY_RINGTONE_IN_ACTIVITY" , true);
                        meetingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        meetingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // FLAG_UPDATE_CURRENT makes the pending intent carry these extras even if
                        // one with the same request code 0 already exists.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0
                                , meetingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }catch (Throwable e){
            e.printStackTrace();
        }


    }

    /**
     * Only the key is read; the value is not used.
     */
    public void putRef(MeetingActivity activity){
        meetingWeakHashMap.put(activity,1);
    }
    public void removeRef(MeetingActivity activity){
        meetingWeakHashMap.remove(activity);
    }

    /**
     * Builds the id from the given app id and number rather than the current conference, so any
     * conference can be named. An empty number, pin or member app id makes this a no-op.
     */
    public void ConferenceKick(final String conferenceAppId, final String conferenceNumber , final String pin, final String appId, final boolean removeFromConflist) {
        if(!TextUtils.isEmpty(conferenceNumber) && !TextUtils.isEmpty(pin) && !TextUtils.isEmpty(appId) ){
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        ConferenceId conferenceId = new ConferenceId();
                        conferenceId.set_app_id(conferenceAppId);
                        conferenceId.set_conference_number(conferenceNumber);
                        ConferenceMember user = new ConferenceMember(pin,appId);
                        epi.ConferenceKick(conferenceId,user,removeFromConflist);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Uses the same reject or timeout rule as showMeetingBusyTip, but shows the toast without
     * posting and without the busy-tip flag check. An empty name also falls back here.
     */
    public void showBusy(UserInfo userInfo,int currentMps) {

        if(context == null) return;
        if((userInfo.getMps() == MemberParticipateStatus.kMemberParticipateReject.swigValue() ||
                userInfo.getMps() == MemberParticipateStatus.kMemberParticipateAcceptTimeout.swigValue()) && currentMps != MemberParticipateStatus.kMemberParticipateIn.swigValue()) {

            int resId = R.string.meeting_reject_tip;
            String tips = context.getResources().getString(resId);
            // PSTN members fall back to the number MeetingUtils.getOutCallNum derives from the
            // pin; others fall back to the pin.
            if("pstn".equals(userInfo.getAppId())) {
                String name = TextUtils.isEmpty(userInfo.getName())?MeetingUtils.getOutCallNum(userInfo.getPin()):userInfo.getName();
                String format = String.format(tips, name);
                MeetingBusyToast.showToast(context,format);
                MeetingLog.d(TAG,"pstn busyTips name = "+userInfo.getName()+" pin = "+userInfo.getPin(),false,epi);
            } else {
                String format = String.format(tips, TextUtils.isEmpty(userInfo.getName())?userInfo.getPin():userInfo.getName());
                MeetingBusyToast.showToast(context,format);
                MeetingLog.d(TAG,"other busyTips name = "+userInfo.getName()+" pin = "+userInfo.getPin(),false,epi);
            }
        }

    }
}

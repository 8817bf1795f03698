/*
 * Runs the in-call meeting screen: it binds a grid of member tiles and their video renderers from
 * the conference manager looked up by instanceId, mirrors the room client's audio and video flags
 * onto the bottom controls, and updates tiles from member and meeting state callbacks, mostly by
 * posting work through RtcUtils.getMain(). onCreate must run its init steps in order:
 * initStatusBar sets the content view before initView looks up views, and initInviteAdapter needs
 * those views. State is shared with the room client, which this activity both reads and writes:
 * isOpenVideo, isOpenSpeaker, isOpenAudio, the enlarge pin and flag, and the floating window. The
 * screen is left by hanging up or by performZoom, which swaps it for a floating window. onDestroy
 * unregisters the listeners and releases the tile surfaces.
 */
package com.jd.lib.meeting;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.jdrtc.MemberMicStatus;
import com.jd.jdrtc.MemberParticipateStatus;
import com.jd.jdrtc.MemberVoiceStatus;
import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.event.HandsFreeEvent;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.sdk.ImageLoaderInterface;
import com.jd.lib.avsdk.utils.DpiUtils;
import com.jd.lib.avsdk.utils.PermissionHelper;
import com.jd.lib.avsdk.utils.RingToneUtil;
import com.jd.lib.avsdk.utils.RtcUtils;
import com.jd.lib.avsdk.utils.ToastUtils;
import com.jd.lib.meeting.adapter.CommLayoutAdapter;
import com.jd.lib.meeting.adapter.InviteMemberAdapter;
import com.jd.lib.meeting.event.MeetingInfoInterface;
import com.jd.lib.meeting.event.MeetingStateInterface;
import com.jd.lib.meeting.event.MemberStateInterface;
import com.jd.lib.meeting.model.MemberData;
import com.jd.lib.meeting.utils.DpiUtil;
import com.jd.lib.meeting.utils.MeetingLog;
import com.jd.lib.meeting.utils.MeetingUtils;
import com.jd.lib.meeting.utils.NetWorkUtil;
import com.jd.lib.meeting.widget.JDMeetingWindow;
import com.jd.lib.meeting.widget.MeetingChatLayout;
import com.jd.lib.meeting.widget.MeetingToast;
import com.jd.lib.meeting.widget.NumberKeyBroadDialog;
import com.weltetia.common.unification.statusbar.IStatusController;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * @ClassName MeetingActivity
 * @Description 会议界面
 */

public class MeetingActivity extends AppCompatActivity implements IStatusController,
        View.OnClickListener, MemberStateInterface, MeetingStateInterface, ActivityInterface, CommLayoutAdapter.OnItemClickListener {
    /**
     * Scroll container for the tile grid. It is hidden while a tile is enlarged, and
     * handleBottomLayout sets its bottom margin to match the bottom bar's height.
     */
    private ScrollView MeetingScrollLayout;
    /**
     * Grid that holds one view per member, filled by commLayoutAdapter. onDestroy empties it with
     * removeAllViews.
     */
    private MeetingChatLayout MeetingLayout;
    private RelativeLayout meetingHeaderZoom, meetingHeaderAdd, MeetingEnlargeContainer;
    private TextView meetingHeaderText, meetingBottomTip;
    private LinearLayout meetingBottomLayout;
    private LinearLayout meetingBottomThreeLayout, meetingBottomCallLayout;
    /**
     * By the code, meetingBottomSpeaker drives Mute and isOpenSpeaker through openAndCloseSpeaker,
     * while meetingBottomAudio drives SwitchLoudSpeaker and isOpenAudio. meetingBottomMirror is
     * shown only while local video is open.
     */
    private ImageView
            meetingBottomSpeaker,     //听筒
            meetingBottomAudio,       //麦克风
            meetingBottomVideo,       //摄像头
            meetingBottomCall,        //外呼
            meetingBottomHangUp,      //挂断按钮
            meetingBottomMirror,    //摄像头镜像
            meetingBottomShrink;    //收缩
    /**
     * True while the three-button row is collapsed. handleBottomLayout and the shrink toggle set
     * it, and showBottomTip reads it to place the tip above the bar.
     */
    private boolean isMeetingBottomShrink = false;
    /**
     * Single full-width renderer surface. The tapped member's local or remote RoomRender is
     * retargeted onto it, and tapping it sends the renderer back to the tile.
     */
    private SurfaceViewRenderer MeetingEnlargeSurface;

    /**
     * Incoming-invite overlay with caller name, avatar, invitee list and accept or reject buttons.
     * It is shown only when the room is in RECEIVE_INVITING without auto answer.
     */
    private RelativeLayout mMeetingInviteLayout, meetingInviteBottom;
    private RecyclerView meetingInviteList;
    private ImageView meetingInviteIcon, meetingInviteHangUp, meetingInviteAccept;
    private TextView meetingInviteName, meetingInviteNum;

    /**
     * Receives ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when the home or recents key is
     * pressed. initHomeReceiver registers it and onDestroy unregisters it.
     */
    private HomeBroadCastReceiver mReceiver;
    /**
     * Time of the last accepted video-button tap, compared against CLICK_INTERVAL_TIME. For
     * example, a tap at 5000 ms is accepted, one at 5600 ms is rejected, and one at 6100 ms is
     * accepted.
     */
    private long mBottomVideoTime = 0L; // 单击事件
    /**
     * Time of the last accepted add-member tap, debounced the same way as mBottomVideoTime but
     * without a toast.
     */
    private long mAddMemberTime = 0L; // 单击事件

    /**
     * Minimum gap in milliseconds between two accepted taps on the add-member and video buttons.
     */
    private static final int CLICK_INTERVAL_TIME = 1000;

    private CommLayoutAdapter commLayoutAdapter;
    private View mDecorView;
    /**
     * Kept so HomeBroadCastReceiver can check whether the screen is on before zooming to the
     * floating window.
     */
    private PowerManager mPowerManager;
    /**
     * Proximity wake lock created in initHomeReceiver. It is not acquired anywhere in the code
     * shown.
     */
    private PowerManager.WakeLock mWakeLock;

    private static final String TAG = MeetingActivity.class.getSimpleName();

    /**
     * Key for JDConferenceManager.getInstance. It is read from the INSTANCE_ID extra in onCreate
     * and onNewIntent, and every getRoomClient, getMemberDataList and renderer lookup depends on
     * it.
     */
    private String instanceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lock-screen and turn-screen-on window settings are applied before super.onCreate,
        // ahead of setContentView and the rest of setup.
        confScreenOn();

        super.onCreate(savedInstanceState);
        MeetingLog.i(TAG, "onCreate : " + this, false, getRoomClient().epi);
        // Briefly takes a wake-up wake lock so an incoming meeting turns the display on.
        wakeScreenOn();

        if (getIntent() != null) {
            instanceId = getIntent().getStringExtra("INSTANCE_ID");
            MeetingLog.d(TAG, "set  instanceId:  " + instanceId, false, getRoomClient().epi);
        }
        //入会后，隐藏最小浮窗
        getRoomClient().dismissMeetingWindowImmediately();

        // 初始化信息
        isShowOutCall = JDRtcSdk.isOutCall;
        isShowOutLink = JDRtcSdk.isOutLink;
        MeetingLog.d(TAG, "MeetingActivity设置外呼开关成功 isShowOutCall = " + isShowOutCall, false, getRoomClient().epi);
        MeetingLog.d(TAG, "MeetingActivity设置外链开关成功 isShowOutLink = " + isShowOutLink, false, getRoomClient().epi);
        // initStatusBar calls setContentView, so it must run before initView. initInviteAdapter
        // uses views found in initView, and initClick looks up test buttons in the same layout.
        initStatusBar();
        initSystem();
        initCallback();
        // handleVideo only posts its work through RtcUtils.getMain(), so calling it before
        // initView has created commLayoutAdapter does not touch the adapter here.
        initData();
        initView();
        initClick();
        initMeetingConfig();
        initInviteAdapter();
        checkAndRequestPermission();

        // 添加ref
        getRoomClient().putRef(this);
    }

    private void initSystem() {
        //防止键盘出现就跳到其他界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The soft keyboard is kept hidden and the navigation bar is made transparent on API 21
        // and above. setNavigationBarColor does not exist below API 21.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        // The screen is kept on through both the window flag and the decor view, and the keyguard
        // is dismissed so the call shows over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        mDecorView = getWindow().getDecorView();
        mDecorView.setKeepScreenOn(true);
        initHomeReceiver();
    }

    private void initHomeReceiver() {
        // The power manager is fetched from the application context. A null result leaves
        // mWakeLock null, but mPowerManager is still read later by HomeBroadCastReceiver.
        mPowerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        if (mPowerManager != null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        mReceiver = new HomeBroadCastReceiver();
        // The filter matches only the close-system-dialogs broadcast, so the receiver reacts to
        // home or recents presses and not to other window changes.
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, mIntentFilter);
    }

    private void initStatusBar() {
        // The status bar is made translucent before the layout is inflated. Afterwards the header
        // gets a top margin equal to the status bar height, but only when the tint utility reports
        // it is enabled, so the header does not sit under the status bar.
        UnStatusBarTintUtil.defaultSetTranslucent(this);
        setContentView(R.layout.activity_meeting);
        //必须放在setContentView后面
        RelativeLayout headerLayout = findViewById(R.id.meeting_header_layout);
        if (UnStatusBarTintUtil.isEnable(this)) {
            ((RelativeLayout.LayoutParams) headerLayout.getLayoutParams())
                    .setMargins(0, UnStatusBarTintUtil.getStatusBarHeight(this), 0, 0);
        }
        UnStatusBarTintUtil.setStatusBarDarkMode(this);
    }

    private void initMeetingConfig() {
        // The launching intent is handed to the conference manager so it can read its meeting
        // settings. The mobile-data toast is shown at most once per room client, because
        // isShowNetworkTip stays true after the first time.
        JDConferenceManager.getInstance(instanceId).initMeetingConfig(getIntent());
        if (!getRoomClient().isShowNetworkTip && NetWorkUtil.isMobileNet(MeetingActivity.this)) {
            getRoomClient().isShowNetworkTip = true;
            MeetingToast.showToast(this, getString(R.string.meeting_mobile_tips));
        }
    }

    private void initCallback() {
        // Meeting and member state listeners, the ActivityInterface hook and EventBus are
        // registered here. onDestroy reverses each one, and the EventBus registration is what
        // makes onEventMainThread receive HandsFreeEvent.
        getRoomClient().registMeetingStateListener(this);
        getRoomClient().registMemberStateListener(this);
        getRoomClient().setActivityInterface(this);
        EventBus.getDefault().register(this);
    }

    private void initData() {
        CopyOnWriteArrayList<UserInfo> memberDataList = getMemberDataList();
        // The loop runs only when the shared list has more than one entry. With zero or one member
        // nothing is replayed, and initViewList still sets up the tiles afterwards.
        if (memberDataList != null && memberDataList.size() > 1) {
            //既然是从小窗口出来的，那么再handleVideo一次
            for (UserInfo userInfo : memberDataList) {
                handleVideo(userInfo);
            }
        }
    }

    private void initView() {
        MeetingScrollLayout = findViewById(R.id.meeting_scroll_layout);
        MeetingLayout = findViewById(R.id.meeting_layout);
        MeetingEnlargeSurface = findViewById(R.id.meeting_video_enlarge_surface);
        MeetingEnlargeContainer = findViewById(R.id.meeting_enlarge_container);
        // The grid layout is given the same instance id so it resolves the same conference as this
        // activity.
        MeetingLayout.setInstanceId(instanceId);

        meetingHeaderZoom = findViewById(R.id.meeting_header_zoom);
        meetingHeaderText = findViewById(R.id.meeting_header_text);
        meetingHeaderAdd = findViewById(R.id.meeting_header_add);

        meetingBottomLayout = findViewById(R.id.meeting_bottom_layout);
        meetingBottomThreeLayout = findViewById(R.id.meeting_bottom_three_layout);
        meetingBottomCallLayout = findViewById(R.id.meeting_bottom_call_layout);
        meetingBottomSpeaker = findViewById(R.id.meeting_bottom_speaker);
        meetingBottomAudio = findViewById(R.id.meeting_bottom_audio);
        meetingBottomVideo = findViewById(R.id.meeting_bottom_video);
        meetingBottomCall = findViewById(R.id.meeting_bottom_call);
        meetingBottomHangUp = findViewById(R.id.meeting_bottom_hang_up);
        meetingBottomMirror = findViewById(R.id.meeting_bottom_camera_mirror);
        meetingBottomShrink = findViewById(R.id.meeting_bottom_shrink);
        meetingBottomTip = findViewById(R.id.meeting_bottom_tip);

        // 邀请您加入
        mMeetingInviteLayout = findViewById(R.id.meeting_invite_layout);
        meetingInviteIcon = mMeetingInviteLayout.findViewById(R.id.meeting_invite_icon);
        meetingInviteName = mMeetingInviteLayout.findViewById(R.id.meeting_invite_name);
        meetingInviteNum = mMeetingInviteLayout.findViewById(R.id.meeting_invite_num);
        meetingInviteList = mMeetingInviteLayout.findViewById(R.id.meeting_invite_list);

        meetingInviteBottom = findViewById(R.id.meeting_invite_bottom_layout);
        meetingInviteHangUp = findViewById(R.id.meeting_invite_hang_up);
        meetingInviteAccept = findViewById(R.id.meeting_invite_accept);

        // Every button below routes to this activity's onClick, which dispatches on the view id.
        meetingInviteHangUp.setOnClickListener(this);
        meetingInviteAccept.setOnClickListener(this);

        meetingHeaderZoom.setOnClickListener(this);
        meetingHeaderAdd.setOnClickListener(this);
        meetingBottomSpeaker.setOnClickListener(this);
        meetingBottomAudio.setOnClickListener(this);
        meetingBottomVideo.setOnClickListener(this);
        meetingBottomCall.setOnClickListener(this);
        meetingBottomHangUp.setOnClickListener(this);
        meetingBottomMirror.setOnClickListener(this);
        meetingBottomShrink.setOnClickListener(this);

        // The button icons and sizes are set before initViewList, because handleBottomLayout in
        // initViewList then decides which rows are visible.
        setDefaultResource();
        setShowOutCall();

        initViewList();
    }

    private void initInviteAdapter() {
        // In the invite state with auto answer, the overlay is skipped and the invite is accepted
        // at once, the same as pressing accept. Without auto answer, the overlay is shown and the
        // add-member button stays hidden until the user accepts.
        if (getRoomClient().currentState == RoomClient.State.RECEIVE_INVITING) {
            if (getRoomClient().isAutoAnswer) {
                mMeetingInviteLayout.setVisibility(View.GONE);
                getRoomClient().acceptMeetingInviteAsync();
                meetingHeaderAdd.setVisibility(View.VISIBLE);
            } else {
                // 根据启动参数决定是否在页面内响铃
                if (getIntent() != null) {
                    // The ringtone plays only when the launcher asked for it; a missing extra
                    // defaults to false.
                    boolean play_ringTone = getIntent().getBooleanExtra("PLAY_RINGTONE_IN_ACTIVITY", false);
                    if (play_ringTone) {
                        RingToneUtil.getInstance(this).playRingtone(true);
                    }
                }

                meetingHeaderAdd.setVisibility(View.GONE);
                // The invitee row is built only when the room client has an invite list. The count
                // string is formatted with that list's size, so with three invitees it shows 3.
                if (getRoomClient().getInviteMemberList() != null) {
                    mMeetingInviteLayout.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    InviteMemberAdapter inviteMemberAdapter = new InviteMemberAdapter(this, getRoomClient().getInviteMemberList());
                    meetingInviteList.setLayoutManager(linearLayoutManager);
                    meetingInviteList.setAdapter(inviteMemberAdapter);
                    String fmt = getResources().getString(R.string.meeting_member_invite_num);
                    meetingInviteNum.setText(String.format(fmt, getRoomClient().getInviteMemberList().size()));
                }
                // Caller details come from mThat. The local named appId actually holds getName(),
                // and the pin is shown instead when that name is empty.
                if (getRoomClient().mThat != null) {
                    String appId = getRoomClient().mThat.getName();
                    String url = getRoomClient().mThat.getAvatar();
                    if (!TextUtils.isEmpty(appId)) {
                        meetingInviteName.setText(appId);
                    } else {
                        meetingInviteName.setText(getRoomClient().mThat.getPin());
                    }

                    MeetingLog.d(TAG, "initInviteAdapter isClientCall = " + getRoomClient().isClientCall, false, null);
                    // For client calls, the avatar is loaded by the host through
                    // onMemberAvatarLoad with pin and appId. Otherwise the meeting image loader is
                    // used, falling back to the SDK image loader, and if both are null the icon is
                    // left unchanged.
                    if (getRoomClient().isClientCall) {
                        MeetingLog.d(TAG, "initInviteAdapter_isClientCall that.pin = " + getRoomClient().mThat.getPin() + " that.appId = " + getRoomClient().mThat.getAppId(), false, getRoomClient().epi);
                        if (getRoomClient().getMeetingInfoInterface() != null) {
                            getRoomClient().getMeetingInfoInterface().onMemberAvatarLoad(getRoomClient().mThat.getPin(), getRoomClient().mThat.getAppId(), meetingInviteIcon);
                        }
                    } else {
                        ImageLoaderInterface meetingImageLoader = JDRtcSdk.Sdk().getMeetingImageLoader();
                        if (meetingImageLoader != null) {
                            meetingImageLoader.loadImage(meetingInviteIcon, url);
                        } else {
                            ImageLoaderInterface jdRtcSdkLoader = JDRtcSdk.Sdk().getImageLoader();
                            if (jdRtcSdkLoader != null) {
                                jdRtcSdkLoader.loadImage(meetingInviteIcon, url);
                            }
                        }
                    }
                }
            }
        } else {
            // When not receiving an invite, the user is already in the meeting, so adding members
            // is allowed right away.
            meetingHeaderAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The room client is looked up again on every call instead of being cached, so after
     * onNewIntent changes instanceId all later calls reach the new conference.
     */
    public RoomClient getRoomClient() {
        return JDConferenceManager.getInstance(instanceId).getRoomClient();
    }

    public CopyOnWriteArrayList<UserInfo> getMemberDataList() {
        return JDConferenceManager.getInstance(instanceId).getMemberDataList();
    }

    public Map<String, RoomRender> getRemoteRenderMap() {
        return JDConferenceManager.getInstance(instanceId).getRemoteRenderMap();
    }

    /**
     * 设置底部按钮的默认值
     */
    private void setDefaultResource() {
        //初始化状态
        if (getRoomClient().isOpenSpeaker) {
            // 扬声器共享默认打开
            meetingBottomSpeaker.setImageResource(R.drawable.meeting_speaker_open_btn);
        } else {
            meetingBottomSpeaker.setImageResource(R.drawable.meeting_speaker_close_btn);
        }
        if (getRoomClient().isOpenAudio) {
            meetingBottomAudio.setImageResource(R.drawable.meeting_audio_open_btn);
        } else {
            meetingBottomAudio.setImageResource(R.drawable.meeting_audio_clos_btn);
        }
        if (getRoomClient().isVideoJoined) {
            meetingBottomVideo.setClickable(true);
            if (getRoomClient().isOpenVideo) {
                meetingBottomVideo.setImageResource(R.drawable.meeting_video_open_btn);
                meetingBottomMirror.setVisibility(View.VISIBLE);
            } else {
                meetingBottomVideo.setImageResource(R.drawable.meeting_video_close_btn);
                meetingBottomMirror.setVisibility(View.GONE);
            }
        } else {
            meetingBottomVideo.setClickable(false);
            meetingBottomVideo.setImageResource(R.drawable.meeting_video_gray_btn);
            meetingBottomMirror.setVisibility(View.GONE);
        }
    }

    /**
     * 根据外呼开关来设置，是否显示外呼控制按钮中
     */
    private void setShowOutCall() {
        // The same LayoutParams object is assigned to all four buttons, so every width or height
        // change on it applies to all of them. With out-call on, four buttons fit at 55 dp wide
        // and the height is left as laid out. With out-call off, the call button's layout is
        // hidden and the remaining buttons grow to 62 by 62 dp.
        if (isShowOutCall) {
            //显示外呼按钮布局
            meetingBottomCallLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = meetingBottomSpeaker.getLayoutParams();
            layoutParams.width = DpiUtil.dip2px(this, 55);
            meetingBottomSpeaker.setLayoutParams(layoutParams);
            meetingBottomAudio.setLayoutParams(layoutParams);
            meetingBottomVideo.setLayoutParams(layoutParams);
            meetingBottomCall.setLayoutParams(layoutParams);
        } else {
            //隐藏外呼按钮布局
            meetingBottomCallLayout.setVisibility(View.GONE);
            //顺变把底部几个按钮的大小也给改了
            ViewGroup.LayoutParams layoutParams = meetingBottomSpeaker.getLayoutParams();
            layoutParams.width = DpiUtil.dip2px(this, 62);
            layoutParams.height = DpiUtil.dip2px(this, 62);
            meetingBottomSpeaker.setLayoutParams(layoutParams);
            meetingBottomAudio.setLayoutParams(layoutParams);
            meetingBottomVideo.setLayoutParams(layoutParams);
            meetingBottomCall.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化九宫格视图
     */
    private void initViewList() {
        //初始化viewList
        if (commLayoutAdapter == null) {
            // The adapter is created once per activity over the shared member list. The click
            // listener is set again on each call so tile taps reach onLayoutItemClick.
            commLayoutAdapter = new CommLayoutAdapter(this, getMemberDataList(), MeetingLayout, instanceId);
            MeetingLayout.setAdapter(commLayoutAdapter);
        }
        commLayoutAdapter.setItemClickListener(this);
        ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
        if (viewList != null) {
            // The bottom bar starts expanded or collapsed depending on how many tiles exist.
            handleBottomLayout(viewList.size(), true);
        }

        // 给视图ItemView赋值
        if (viewList != null && viewList.size() >= 1) {
            Iterator<CommLayoutAdapter.MeetingViewHolder> iterator = viewList.iterator();
            while (iterator.hasNext()) {
                CommLayoutAdapter.MeetingViewHolder viewHolder = iterator.next();
                // Tiles are told apart by pin plus app id against the current member. A remote
                // tile reuses its RoomRender from remoteRenderMap, rebinding it to this tile's new
                // surface with initAndSet, or creates a renderer and stores it under the same key.
                if (!viewHolder.userInfo.getPinApp().equals(getRoomClient().mCurrentMember.getPinApp())) {
                    ConcurrentHashMap<String, RoomRender> remoteRenderMap = JDConferenceManager.getInstance(instanceId).getRemoteRenderMap();
                    String uid = viewHolder.userInfo.getPinApp();
                    setVideoText(viewHolder);

                    RoomRender roomRender = remoteRenderMap.get(uid);
                    if (roomRender == null) {
                        roomRender = new RoomRender(viewHolder.surfaceView, JDConferenceManager.getInstance(instanceId).getRoomEglBase());
                        remoteRenderMap.put(uid, roomRender);
                    } else {
                        roomRender.initAndSet(JDConferenceManager.getInstance(instanceId).getRoomEglBase(), viewHolder.surfaceView);
                    }
                } else {
                    // set surface
                    RoomRender localRender = JDConferenceManager.getInstance(instanceId).getLocalRender();
                    if (localRender == null) {
                        localRender = new RoomRender(viewHolder.surfaceView, JDConferenceManager.getInstance(instanceId).getRoomEglBase());
                        JDConferenceManager.getInstance(instanceId).setLocalRender(localRender);
                    } else {
                        localRender.initAndSet(JDConferenceManager.getInstance(instanceId).getRoomEglBase(), viewHolder.surfaceView);
                    }
                    getRoomClient().AutoMirrorLocalRender();

                    // The own tile shows its avatar only while local video is off. Its loading
                    // spinners are hidden right away because the local stream needs no remote
                    // wait.
                    if (getRoomClient().isOpenVideo) {
                        //默认 开启视频，所以隐藏图像和等待
                        viewHolder.userImageView.setVisibility(View.GONE);
                        viewHolder.userImageBackground.setVisibility(View.GONE);
                    } else {
                        //默认 关闭视频，所以显示图像
                        viewHolder.userImageView.setVisibility(View.VISIBLE);
                        viewHolder.userImageBackground.setVisibility(View.VISIBLE);
                    }
                    viewHolder.userItemLoading.setVisibility(View.GONE);
                    viewHolder.subUserItemLoading.setVisibility(View.GONE);
                    setVideoText(viewHolder);

                    // 设置大窗口的小喇叭显示
                    if (getRoomClient().isOpenSpeaker) {
                        viewHolder.speakerImageView.setVisibility(View.GONE);
                    } else {
                        viewHolder.speakerImageView.setImageResource(R.drawable.meeting_item_speaker_close);
                        viewHolder.speakerImageView.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        // The member list is handed back to the manager after the tiles are bound.
        JDConferenceManager.getInstance(instanceId).setMemberDataList(getMemberDataList());
//      初始化放大窗口的渲染層
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Only the height is set, to the screen width minus 20 px. For example, a 1080 px wide
        // display gives a 1060 px tall enlarge surface.
        final int height = metrics.widthPixels - 20;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MeetingEnlargeSurface.getLayoutParams();
        params.height = height;
        MeetingEnlargeSurface.setLayoutParams(params);
        // The surface is initialised with the shared EGL context before any RoomRender is
        // retargeted to it, because a SurfaceViewRenderer cannot draw until init has run. Both
        // renderer event callbacks are left empty.
        MeetingEnlargeSurface.init(JDConferenceManager.getInstance(instanceId).getRoomEglBase().getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int i, int i1, int i2) {

            }
        });
        MeetingEnlargeSurface.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        // Aspect-fit keeps the whole frame visible, and the media-overlay Z order places this
        // surface above the tile surfaces beneath it.
        MeetingEnlargeSurface.setZOrderMediaOverlay(true);
        // Tapping the enlarged view returns its renderer to the grid.
        MeetingEnlargeSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMemberEnlargeSurface();
            }
        });
    }

    /**
     * 放大Item Surface
     */
    @Override
    public void onLayoutItemClick(final UserInfo userInfo, final View view) {
        // The enlarge pin and flag are recorded on the room client before anything else, and
        // closeMemberEnlargeSurface and handleVideo read them later. The view swap runs as a
        // posted task.
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                getRoomClient().mCurrentEnlargeMemberPin = userInfo.getPinApp();
                getRoomClient().mIsSurfaceEnlarge = true;
                // For the user's own tile, the view is enlarged only while local video is open.
                // The renderer is stopped, moved to the enlarge surface, re-mirrored and
                // restarted.
                if (getRoomClient().mCurrentMember.getPinApp().equals(userInfo.getPinApp())) {
                    RoomRender roomRender = JDConferenceManager.getInstance(instanceId).getLocalRender();
                    if (getRoomClient().isOpenVideo) {
                        MeetingEnlargeSurface.setVisibility(View.VISIBLE);
                        MeetingScrollLayout.setVisibility(View.GONE);
                        meetingHeaderZoom.setVisibility(View.GONE);
                        meetingHeaderAdd.setVisibility(View.GONE);
                        // 防止放大窗口时的黑屏现象
                        roomRender.stopRender(false);
                        roomRender.setTarget(MeetingEnlargeSurface);
                        getRoomClient().AutoMirrorLocalRender();
                        roomRender.startRender();
                    }
                } else {
                    // A remote member is enlarged only when their video is enabled and a renderer
                    // exists for their pin plus app id. Otherwise the task returns with the grid
                    // unchanged. Remote frames are drawn without mirroring.
                    if (userInfo.isVideoEnable()) {
//                          remote
                        Map<String, RoomRender> remoteRenderMap = JDConferenceManager.getInstance(instanceId).getRemoteRenderMap();
                        if ((remoteRenderMap == null) || (remoteRenderMap.get(userInfo.getPinApp())) == null) {
                            return;
                        }
                        RoomRender remoteRender = remoteRenderMap.get(userInfo.getPinApp());
                        MeetingEnlargeSurface.setVisibility(View.VISIBLE);
                        MeetingScrollLayout.setVisibility(View.GONE);
                        meetingHeaderZoom.setVisibility(View.GONE);
                        meetingHeaderAdd.setVisibility(View.GONE);
                        // 防止放大窗口时的黑屏现象
                        remoteRender.stopRender(false);
                        remoteRender.setTarget(MeetingEnlargeSurface);
                        remoteRender.setMirror(false);
                        remoteRender.startRender();
                    }
                }
            }
        });
    }

    /**
     * The enlarge flag is cleared immediately rather than in the posted task, so handleVideo sees
     * it off at once. The grid and header buttons are restored on the main thread, and the
     * renderer goes back to the tile whose pin plus app id matches mCurrentEnlargeMemberPin.
     */
    private void closeMemberEnlargeSurface() {
        MeetingLog.d(TAG, "closeMemberEnlargeSurface_mCurrentEnlargeMemberPin = " + getRoomClient().mCurrentEnlargeMemberPin);
        getRoomClient().mIsSurfaceEnlarge = false;
        RtcUtils.getMain().post(new Runnable() {
            @Override
            public void run() {
                MeetingEnlargeSurface.setVisibility(View.GONE);
                MeetingScrollLayout.setVisibility(View.VISIBLE);
                meetingHeaderZoom.setVisibility(View.VISIBLE);
                meetingHeaderAdd.setVisibility(View.VISIBLE);
                ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
                if (getRoomClient().mCurrentMember.getPinApp().equals(getRoomClient().mCurrentEnlargeMemberPin)) {
                    for (CommLayoutAdapter.MeetingViewHolder viewHolder : viewList) {
                        if (getRoomClient().mCurrentEnlargeMemberPin.equals(viewHolder.userInfo.getPinApp())) {
                            // 本地视频
                            RoomRender localRender = JDConferenceManager.getInstance(instanceId).getLocalRender();
                            // local
                            localRender.stopRender(true);
                            localRender.setTarget(viewHolder.surfaceView);
                            getRoomClient().AutoMirrorLocalRender();
                            localRender.startRender();
                        }
                    }

                } else {
                    // For a remote member, the task returns early without rebinding if no renderer
                    // is stored for the enlarged pin, though the grid has already been made
                    // visible again.
                    for (CommLayoutAdapter.MeetingViewHolder viewHolder : viewList) {
                        if (getRoomClient().mCurrentEnlargeMemberPin.equals(viewHolder.userInfo.getPinApp())) {
                            Map<String, RoomRender> remoteRenderMap = JDConferenceManager.getInstance(instanceId).getRemoteRenderMap();
                            if ((remoteRenderMap == null) || (remoteRenderMap.get(getRoomClient().mCurrentEnlargeMemberPin)) == null) {
                                return;
                            }
                            RoomRender remoteRender = remoteRenderMap.get(getRoomClient().mCurrentEnlargeMemberPin);

                            remoteRender.stopRender(true);
                            remoteRender.setTarget(viewHolder.surfaceView);
                            getRoomClient().AutoMirrorLocalRender();
                            remoteRender.startRender();
                        }
                    }
                }
            }
        });
    }

    // 仅打印该视图对应的账号
    private void setVideoText(CommLayoutAdapter.MeetingViewHolder viewHolder) {
        MeetingLog.d(TAG, "setVideoText pin = " + viewHolder.userInfo.getPinApp(), false, getRoomClient().epi);
    }

    /**
     * Fewer than 5 tiles expands the bottom bar: the shrink toggle is hidden and the grid gets a
     * 230 dp bottom margin. With 5 or more tiles the bar collapses: the toggle is shown with its
     * spread icon and the margin drops to 120 dp. For example, going from 4 to 5 members switches
     * from expanded to collapsed.
     */
    private void handleBottomLayout(int memberNum, boolean init) {
        if (memberNum < 5) {
            isMeetingBottomShrink = false;
            meetingBottomLayout.setBackgroundResource(R.drawable.meeting_bottom_normal_bg);
            meetingBottomShrink.setVisibility(View.GONE);
            // The shrink toggle is hidden here, so the three-button row is always shown.
            meetingBottomThreeLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) MeetingScrollLayout.getLayoutParams();
            bodyParams.bottomMargin = DpiUtil.dip2px(this, 230);
            MeetingScrollLayout.setLayoutParams(bodyParams);
        } else {
            isMeetingBottomShrink = true;
            meetingBottomLayout.setBackgroundResource(R.drawable.meeting_bottom_shrink_bg);
            meetingBottomShrink.setVisibility(View.VISIBLE);
            meetingBottomShrink.setBackgroundResource(R.drawable.meeting_bottom_spread);
            meetingBottomThreeLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) MeetingScrollLayout.getLayoutParams();
            bodyParams.bottomMargin = DpiUtil.dip2px(this, 120);
            MeetingScrollLayout.setLayoutParams(bodyParams);
        }
    }

    /**
     * 查找当前用于的视频状态，如果改变则重新显示/隐藏
     *
     * @param item
     */
    @Override
    public void handleVideo(UserInfo item) {
        if (item == null) {
            return;
        }
        MeetingLog.d(TAG, "handleVideo item.pin = " + item.getPinApp()
                        + " item.isVideoEnable = " + item.isVideoEnable() + " item.mvs = " + item.getMvs()
                        + " item.mms = " + item.getMms() + " mps = " + item.getMps(), false,
                getRoomClient().epi);
        RtcUtils.getMain().post(new Runnable() {
            public void run() {
                for (CommLayoutAdapter.MeetingViewHolder viewHolder : commLayoutAdapter.getViewList()) {
                    if (item.getPinApp().equals(getRoomClient().mCurrentMember.getPinApp())) {
                        //关闭自己的视频时，如果正在放大状态，就关闭放大
                        //关闭别人的视频时，本身没有放大也就不会触发此操作。
                        if (!item.isVideoEnable() && getRoomClient().mIsSurfaceEnlarge
                                && getRoomClient().mCurrentMember.getPinApp() != null &&
                                getRoomClient().mCurrentMember.getPinApp().equals(getRoomClient().mCurrentEnlargeMemberPin)) {
                            closeMemberEnlargeSurface();
                        }
                        continue;
                    } else {
                        if (viewHolder.userInfo.getPinApp().equals(item.getPinApp())) {
                            MeetingLog.d(TAG, "handleVideo item_pin_equal_viewHolder_pin = " + viewHolder.userInfo.getPinApp(), false, getRoomClient().epi);
                            ImageView userImageView = viewHolder.userImageView;
                            RelativeLayout userItemLoading = viewHolder.userItemLoading;
                            ImageView speakerImageView = viewHolder.speakerImageView;

                            // For a "pstn" member while out-call is on, the avatar visibility is
                            // left alone. Loading and speaker state below are still updated.
                            if (isShowOutCall && "pstn".equals(item.getAppId())) {
                                //外呼开关开启，同时是外呼用户时，不走下面的逻辑，避免重复设置图标
                            } else {
                                //正常逻辑
                                // 改为对应的状态
                                MeetingLog.d(TAG, "closeMemberEnlargeSurface item.pin = " + item.getPinApp()
                                        + " item.isVideoEnable = " + item.isVideoEnable() +
                                        " mCurrentEnlargeMemberPin = " + getRoomClient().mCurrentEnlargeMemberPin +
                                        " mIsSurfaceEnlarge = " + getRoomClient().mIsSurfaceEnlarge);
                                if (item.isVideoEnable()) {
                                    userImageView.setVisibility(View.GONE);
                                    viewHolder.userImageBackground.setVisibility(View.GONE);
                                } else {
                                    userImageView.setVisibility(View.VISIBLE);
                                    viewHolder.userImageBackground.setVisibility(View.VISIBLE);
                                    if (item.getPinApp().equals(getRoomClient().mCurrentEnlargeMemberPin) && getRoomClient().mIsSurfaceEnlarge) {
                                        closeMemberEnlargeSurface();
                                    }
                                }
                            }
                            //加载中状态
                            if (item.isLoading()) {
                                userItemLoading.setVisibility(View.VISIBLE);
                                viewHolder.subUserItemLoading.setVisibility(View.VISIBLE);
                            } else {
                                userItemLoading.setVisibility(View.GONE);
                                viewHolder.subUserItemLoading.setVisibility(View.GONE);
                            }
                            // 底部按钮随Share状态同步
                            if (item.getPinApp().equals(getRoomClient().mCurrentMember.getPinApp())) {
                                if (item.getMms() == MemberMicStatus.kMemberMicOpened.swigValue()) {
                                    getRoomClient().isOpenSpeaker = true;
                                    meetingBottomSpeaker.setImageResource(R.drawable.meeting_speaker_open_btn);
                                } else {
                                    getRoomClient().isOpenSpeaker = false;
                                    meetingBottomSpeaker.setImageResource(R.drawable.meeting_speaker_close_btn);
                                }
                            } else {
                                //两种情况，小喇叭显示
                                //1. 正常说话
                                //2. 麦克风被关闭
                                if (item.getMms() == MemberMicStatus.kMemberMicOpened.swigValue() && item.getMvs() == MemberVoiceStatus.kMemberVoiceOn.swigValue()) {
                                    viewHolder.speakerImageView.setImageResource(R.drawable.meeting_item_speaker_active);
                                    speakerImageView.setVisibility(View.VISIBLE);
                                } else if (item.getMms() != MemberMicStatus.kMemberMicOpened.swigValue() && item.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue()) {
                                    viewHolder.speakerImageView.setImageResource(R.drawable.meeting_item_speaker_close);
                                    speakerImageView.setVisibility(View.VISIBLE);
                                } else {
                                    speakerImageView.setVisibility(View.GONE);
                                }
                            }
                            // Only the first tile with a matching pin plus app id is updated.
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 处理上线成员
     *
     * @param item
     */

    @Override
    public void handleToOnline(UserInfo item) {
        if (item == null) {
            return;
        }
        MeetingLog.d(TAG, "handleToOnline item.pin = " + item.getPin()
                        + " item.isVideoEnable = " + item.isVideoEnable() + " item.mvs = " + item.getMvs()
                        + " item.mms = " + item.getMms(), false,
                getRoomClient().epi);
        RtcUtils.getMain().post(new Runnable() {
            public void run() {
                ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
                if (viewList == null) {
                    return;
                }
                for (CommLayoutAdapter.MeetingViewHolder viewHolder : viewList) {
                    if (viewHolder.userInfo == null) {
                        continue;
                    }
                    if (item.getPinApp().equals(viewHolder.userInfo.getPinApp())) {
                        MeetingLog.d(TAG, "handleToOnline item_pin_equal_viewHolder_pin = " + viewHolder.userInfo.getPinApp(), false, getRoomClient().epi);
                        if (viewHolder == null) {
                            return;
                        }
                        ImageView userImageView = viewHolder.userImageView;
                        RelativeLayout userItemLoading = viewHolder.userItemLoading;
                        ImageView speakerImageView = viewHolder.speakerImageView;
                        if (isShowOutCall && "pstn".equals(item.getAppId())) {
                            // 直接显示正在外呼中
                            viewHolder.bottomCallLayout.setVisibility(View.VISIBLE);
                            viewHolder.bottomCallImage.setVisibility(View.VISIBLE);
                            viewHolder.bottomCallNum.setText(MeetingUtils.getOutCallNum(item.getPin()));

                        } else {
                            if ("jdh.jiayi_dyf".equals(item.getAppId()) && !TextUtils.isEmpty(item.getName())) {
                                // 直接显示正在外呼中
                                viewHolder.bottomCallLayout.setVisibility(View.VISIBLE);
                                viewHolder.bottomCallImage.setVisibility(View.GONE);
                                //多个账号入会 直接显示昵称
                                viewHolder.bottomCallNum.setText(MeetingUtils.getOutCallNum(item.getName()));

                                if (item.isVideoEnable()) {
                                    //默认 开启视频，所以隐藏图像和等待
                                    userImageView.setVisibility(View.GONE);
                                    viewHolder.userImageBackground.setVisibility(View.GONE);
                                } else {
                                    //默认 关闭视频，所以显示图像
                                    userImageView.setVisibility(View.VISIBLE);
                                    viewHolder.userImageBackground.setVisibility(View.VISIBLE);

                                }
                            } else {
                                //正常情况下隐藏
                                viewHolder.bottomCallLayout.setVisibility(View.GONE);

                                if (item.isVideoEnable()) {
                                    //默认 开启视频，所以隐藏图像和等待
                                    userImageView.setVisibility(View.GONE);
                                    viewHolder.userImageBackground.setVisibility(View.GONE);
                                } else {
                                    //默认 关闭视频，所以显示图像
                                    userImageView.setVisibility(View.VISIBLE);
                                    viewHolder.userImageBackground.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        userItemLoading.setVisibility(View.GONE);
                        viewHolder.subUserItemLoading.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 处理下线成员
     *
     * @param item
     * @param currentMps 状态码
     */
    @Override
    public void handleToOffline(UserInfo item, int currentMps) {
        if (item == null) {
            return;
        }
        MeetingLog.d(TAG, "handleToOffline item.pin = " + item.getPin()
                + " item.isVideoEnable = " + item.isVideoEnable() + " item.mvs = " + item.getMvs()
                + " item.mms = " + item.getMms() + " item.mps = " + item.getMps()
                + " item.name = " + item.getName(), false, getRoomClient().epi);
        RtcUtils.getMain().post(new Runnable() {
            public void run() {
                /* 用于区分，底部跳转不同Toast*/
                getRoomClient().showBusy(item, currentMps);
                ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
                if (viewList == null) {
                    return;
                }
                for (int i = 0; i < viewList.size(); i++) {
                    CommLayoutAdapter.MeetingViewHolder viewHolder = viewList.get(i);
                    if (viewHolder == null || viewHolder.userInfo == null) {
                        continue;
                    }

                    // 自己下线时不删除视图
                    if (item.getPinApp().equals(getRoomClient().mCurrentMember.getPinApp())) {
                        continue;
                    }
                    // 其余成员掉线，删除视图
                    if (item.getPinApp().equals(viewHolder.userInfo.getPinApp())) {
                        MeetingLog.d(TAG, "handleToOffline item_pin_equal_viewHolder_pin = " + viewHolder.userInfo.getPinApp(), false, getRoomClient().epi);
                        // 改为对应的状态
                        if (viewHolder.userInfo.getPinApp().equals(item.getPinApp())) {
                            // The tile is removed by index, the grid is notified, and the bottom
                            // bar is recalculated from the new count. The return right after keeps
                            // the loop from running on with indexes shifted by the removal.
                            commLayoutAdapter.deleteViewList(i);
                            commLayoutAdapter.getOnDataChangedListener().onChanged();
                            handleBottomLayout(commLayoutAdapter.getCount(), false);
                        }
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void handleAddNew(UserInfo item) {
        final UserInfo userInfo = item;
        if (item == null) {
            return;
        }
        MeetingLog.d(TAG, "handleAddNew item.pin = " + item.getPin()
                        + " item.isVideoEnable = " + item.isVideoEnable() + " item.mvs = " + item.getMvs()
                        + " item.mms = " + item.getMms(), false,
                getRoomClient().epi);

        // Only members who are in the meeting, being invited, entering, being dialled by phone, or
        // have answered are added. Any other status code is ignored.
        int kMemberParticipateIn = MemberParticipateStatus.kMemberParticipateIn.swigValue();
        int kMemberParticipateInviting = MemberParticipateStatus.kMemberParticipateInviting.swigValue();
        int kMemberParticipateEntering = MemberParticipateStatus.kMemberParticipateEntering.swigValue();
        int kMemberParticipatePSTNCalling = MemberParticipateStatus.kMemberParticipatePSTNCalling.swigValue();

        if (item.getMps() == kMemberParticipateIn
                || item.getMps() == kMemberParticipateInviting
                || item.getMps() == kMemberParticipateEntering
                || item.getMps() == kMemberParticipatePSTNCalling
                || item.isAnswer()) {
            MeetingLog.d(TAG, "handleAddNew is_in_meeting_or_inviting  pin = " + item.getPin(), false, getRoomClient().epi);
            final String pinAndApp = item.getPinApp();
            // The new member goes in just before the last entry, so the user's own entry, assumed
            // to be last, stays last. For example, [A, B, self] becomes [A, B, new, self].
            // openAndCloseSpeaker and getLocalSurfaceView index the last tile on this assumption.
            // On an empty list nothing is inserted, but the tile is still added below.
            if (getMemberDataList() != null && getMemberDataList().size() > 0) {
                // 取出最后一个item，交换顺序，保持自己在最后的位置
                UserInfo tmp = getMemberDataList().remove(getMemberDataList().size() - 1);
                getMemberDataList().add(userInfo);
                getMemberDataList().add(tmp);
            }
            // Tile creation and renderer binding run on the main thread.
            RtcUtils.getMain().post(new Runnable() {
                public void run() {
                    addMemberAndDisplay(userInfo, pinAndApp, isShowOutCall);
                }
            });
        }
    }

    /**
     * 处理自己在列表中实体
     */
    @Override
    public void handleSelf() {
        RtcUtils.getMain().post(new Runnable() {
            public void run() {
                for (CommLayoutAdapter.MeetingViewHolder viewHolder : commLayoutAdapter.getViewList()) {
                    if (viewHolder.userInfo.getPinApp().equals(getRoomClient().mCurrentMember.getPinApp())) {
                        MeetingLog.d(TAG, "joinVideoSuccess viewHolder_pin = " + viewHolder.userInfo.getPinApp(), false, getRoomClient().epi);
                        MeetingLog.d(TAG, "joinVideoSuccess currentMember_pin = " + getRoomClient().mCurrentMember.getPinApp(), false, getRoomClient().epi);
                        MeetingLog.d(TAG, "joinVideoSuccess currentMember_url = " + getRoomClient().mCurrentMember.getAvatar(), false, getRoomClient().epi);
                        MeetingLog.d(TAG, "handleSelf_isClientCall isClientCall = " + getRoomClient().isClientCall, false, getRoomClient().epi);
                        //1,加载自己的头像
                        if (getRoomClient().isClientCall) {
                            MeetingLog.d(TAG, "handleSelf_isClientCall pin = " + getRoomClient().mCurrentMember.getPin() + " appId = " + getRoomClient().mCurrentMember.getAppId(), false, getRoomClient().epi);
                            if (getRoomClient().getMeetingInfoInterface() != null) {
                                getRoomClient().getMeetingInfoInterface().onMemberAvatarLoad(getRoomClient().mCurrentMember.getPin(), getRoomClient().mCurrentMember.getAppId(), viewHolder.userImageView);
                            }
                        } else {
                            ImageLoaderInterface meetingImageLoader = JDRtcSdk.Sdk().getMeetingImageLoader();
                            if (meetingImageLoader != null && !TextUtils.isEmpty(getRoomClient().mCurrentMember.getAvatar())) {
                                MeetingLog.d(TAG, "joinVideoSuccess load_url = " + getRoomClient().mCurrentMember.getAvatar(), false, getRoomClient().epi);
                                meetingImageLoader.loadImage(viewHolder.userImageView, getRoomClient().mCurrentMember.getAvatar());
                            }
                        }
                        //2,作出展示
                        setVideoText(viewHolder);
                    }
                }
            }
        });
    }

    /**
     * A pin plus app id already in the view list is skipped, so repeated add events do not create
     * duplicate tiles. A new tile gets a remote RoomRender bound to its surface only when none is
     * stored for that key; an existing renderer is kept as is and not rebound. The bottom bar is
     * then recalculated from the tile count.
     */
    private void addMemberAndDisplay(UserInfo item, String pinAndApp, boolean isShowOutCall) {
        MeetingLog.d(TAG, "addMemberAndDisplay item.pin = " + item.getPin()
                        + " item.isVideoEnable = " + item.isVideoEnable() + " item.mvs = " + item.getMvs()
                        + " item.mms = " + item.getMms(), false,
                getRoomClient().epi);

        if (commLayoutAdapter.existInViewList(pinAndApp)) {
            MeetingLog.d(TAG, "addMemberAndDisplay existInViewList pin : " + pinAndApp, false, getRoomClient().epi);
            return;
        }
        commLayoutAdapter.addViewList(this, item, isShowOutCall);
        commLayoutAdapter.getOnDataChangedListener().onChanged();
        ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
        Map<String, RoomRender> remoteRenderMap = getRemoteRenderMap();
        String textureViewPin = pinAndApp;
        RoomRender remoteRender = remoteRenderMap.get(textureViewPin);
        if (remoteRender == null) {
            for (CommLayoutAdapter.MeetingViewHolder viewHolder : viewList) {
                if (viewHolder.userInfo == null) {
                    continue;
                }
                if (textureViewPin.equals(viewHolder.userInfo.getPinApp())) {
                    remoteRender = new RoomRender(viewHolder.surfaceView, JDConferenceManager.getInstance(instanceId).getRoomEglBase());
                    remoteRenderMap.put(textureViewPin, remoteRender);
                }
            }
        }
        handleBottomLayout(commLayoutAdapter.getCount(), false);
    }

    /**
     * Hooks up two test buttons from the layout. The first does nothing, and the second sends
     * ConferenceInvite with a fixed sample UserInfo.
     */
    private void initClick() {
        findViewById(R.id.test_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.test_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPin("myme");
                userInfo.setName("myme_name");
                userInfo.setAppId("demo");
                userInfo.setAvatar("https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=1452354244,1727420332&fm=179&app=42&f=JPEG?w=121&h=121");
                userInfo.setName("小屁孩");
                userInfo.setSubName("");
                getRoomClient().ConferenceInvite(userInfo);
            }
        });
    }

    /**
     * Does nothing unless the conference manager reports the room as busy. On API 23 and above,
     * the floating window needs overlay permission. Where PermissionHelper.isVivo() is true, a
     * true result from vivoCheckOverlay shows an alert and keeps this screen. Other devices start
     * the float only when Settings.canDrawOverlays is true and otherwise ask for the permission.
     * Below API 23 the float starts directly. The activity finishes only after startFloat, and the
     * window's click brings it back.
     */
    public void performZoom() {
        if (!JDConferenceManager.getInstance(instanceId).isRoomStateBusy()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //vivo特殊处理，只判断 悬浮权限，没有时弹窗提醒
            if (PermissionHelper.isVivo()) {
                if (PermissionHelper.vivoCheckOverlay(this)) {
                    //使用弹窗提醒用户（手动到设置里面开启权限）
                    PermissionHelper.showOverlayAlert(this);
                } else {
                    startFloat();
                    finish();
                }
            } else if (Settings.canDrawOverlays(this)) {
                //有悬浮窗权限，可以 正常启动小浮窗
                startFloat();
                finish();
            } else {
                //没有悬浮窗权限，去申请
                PermissionHelper.checkAlertWindowPermission(this);
            }
        } else {
            //次权限的API在 23以上才有，所以小于23的系统，没有权限问题，直接显示小浮窗
            startFloat();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.meeting_header_zoom) {
            performZoom();
        } else if (viewId == R.id.meeting_header_add) {
            long timeMillis = System.currentTimeMillis();
            // Taps closer together than CLICK_INTERVAL_TIME are dropped without feedback.
            if ((timeMillis - mAddMemberTime) < CLICK_INTERVAL_TIME) {
                return;
            }
            mAddMemberTime = timeMillis;
            startAddMember(v);
        } else if (viewId == R.id.meeting_bottom_hang_up) {
            // Hanging up pauses the hang-up tone, hangs up through the room client, empties the
            // shared member list held by the manager and closes the screen.
            RingToneUtil.getInstance(this).pauseHangUp();
            if (getRoomClient() != null) {
                getRoomClient().hangupSafe(true);
            }
            getMemberDataList().clear();
            finish();
        } else if (viewId == R.id.meeting_bottom_shrink) {
            // The shrink toggle flips between showing and hiding the three-button row and swaps
            // its own icon to match.
            if (isMeetingBottomShrink) {
                isMeetingBottomShrink = false;
                meetingBottomThreeLayout.setVisibility(View.VISIBLE);
                meetingBottomShrink.setBackgroundResource(R.drawable.meeting_bottom_shrink);

            } else {
                isMeetingBottomShrink = true;
                meetingBottomThreeLayout.setVisibility(View.GONE);
                meetingBottomShrink.setBackgroundResource(R.drawable.meeting_bottom_spread);
            }
        } else if (viewId == R.id.meeting_bottom_speaker) {
            // 打开扬声器，需要录音权限
            checkAndRequestSpeakerPermission();
        } else if (viewId == R.id.meeting_bottom_audio) {
            //声音
            getRoomClient().SwitchLoudSpeaker();
            // After switching, the speakerphone state is read back from the client instead of
            // being inverted locally, so the icon and isOpenAudio match the actual audio route.
            boolean bSpeakerphone = getRoomClient().isSpeakerphoneOn();
            int ResId = bSpeakerphone ? R.drawable.meeting_audio_open_btn : R.drawable.meeting_audio_clos_btn;
            meetingBottomAudio.setImageResource(ResId);
            getRoomClient().isOpenAudio = getRoomClient().isSpeakerphoneOn();
        } else if (viewId == R.id.meeting_bottom_video) {
            long timeMillis = System.currentTimeMillis();
            // Quick repeat taps on the video button get a toast and are dropped, which keeps
            // camera permission checks and EnableVideo calls from stacking.
            if ((timeMillis - mBottomVideoTime) < CLICK_INTERVAL_TIME) {
                ToastUtils.showToast("请勿频繁点击");
                return;
            }
            mBottomVideoTime = timeMillis;
            //摄像头权限
            checkAndRequestCameraPermission();
        } else if (viewId == R.id.meeting_bottom_call) { // 外呼电话/
            // Opens the dial pad for calling out by phone.
            showNumberKeyBroadDialog();

        } else if (viewId == R.id.meeting_bottom_camera_mirror) {
            //摄像头切换
            getRoomClient().switchCamera();
        } else if (viewId == R.id.meeting_invite_hang_up) {
            // Rejecting stops the ringtone and the hang-up tone, then declines through the room
            // client.
            RingToneUtil.getInstance(this).releaseRingtone();
            RingToneUtil.getInstance(this).pauseHangUp();
            getRoomClient().rejectInviting(this);
        } else if (viewId == R.id.meeting_invite_accept) {
            // Accepting does the same as the auto-answer branch of initInviteAdapter, after
            // stopping the ringtone.
            RingToneUtil.getInstance(this).releaseRingtone();
            mMeetingInviteLayout.setVisibility(View.GONE);
            getRoomClient().acceptMeetingInviteAsync();
            meetingHeaderAdd.setVisibility(View.VISIBLE);
        }
    }

    private void showNumberKeyBroadDialog() {
        // The dialled number goes to the host's onMeetingOutCall. If no MeetingInfoInterface is
        // set, the number is dropped.
        NumberKeyBroadDialog dialog = new NumberKeyBroadDialog(this, new NumberKeyBroadDialog.NumberKeyBroadDialogCallback() {
            @Override
            public void call(String number) {
                //打电话就是了
                MeetingInfoInterface meetingInfoInterface = getRoomClient().getMeetingInfoInterface();
                if (meetingInfoInterface != null) {
                    meetingInfoInterface.onMeetingOutCall(number);
                }
            }
        }, 15);
        dialog.show();
    }

    /**
     * The flag is flipped before EnableVideo is called, and the mirror button is shown only while
     * video is on. This runs only after the camera permission check passes.
     */
    public void openAndCloseVideo() {
        if (getRoomClient().isOpenVideo) {
            getRoomClient().isOpenVideo = false;
            meetingBottomVideo.setImageResource(R.drawable.meeting_video_close_btn);
            getRoomClient().EnableVideo(false);
            meetingBottomMirror.setVisibility(View.GONE);
        } else {
            getRoomClient().isOpenVideo = true;
            meetingBottomVideo.setImageResource(R.drawable.meeting_video_open_btn);
            getRoomClient().EnableVideo(true);
            meetingBottomMirror.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The user's tile is taken to be the last in the view list. Closing sets isOpenSpeaker false,
     * mutes, and shows the closed icon on that tile; opening reverses all three. With an empty
     * list nothing changes, not even the flag.
     */
    public void openAndCloseSpeaker() {
        ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
        int size = viewList.size();
        if (size > 0) {
            CommLayoutAdapter.MeetingViewHolder currentViewHolder = viewList.get(size - 1);
            if (getRoomClient().isOpenSpeaker) {
                getRoomClient().isOpenSpeaker = false;
                meetingBottomSpeaker.setImageResource(R.drawable.meeting_speaker_close_btn);
                getRoomClient().Mute(true);
                currentViewHolder.speakerImageView.setImageResource(R.drawable.meeting_item_speaker_close);
                currentViewHolder.speakerImageView.setVisibility(View.VISIBLE);
            } else {
                getRoomClient().isOpenSpeaker = true;
                meetingBottomSpeaker.setImageResource(R.drawable.meeting_speaker_open_btn);
                getRoomClient().Mute(false);
                currentViewHolder.speakerImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request code matched in onActivityResult for the member-add result.
     */
    private static final int REQUEST_CODE = 201;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 增加成员
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 201 are handled. A parcelable MemberData under result_list with a
        // non-empty member list is rewrapped with the owner app and the current conference id,
        // then passed to onMemberAddResult. A missing or empty list does nothing.
        if (requestCode == REQUEST_CODE) {
            if (data != null && data.hasExtra("result_size")) {
                data.getExtras().getString("result_size");
            }
            if (data != null && data.hasExtra("result_list")) {
                MemberData newMemeberData = data.getParcelableExtra("result_list");
                if (newMemeberData != null) {
                    List<UserInfo> result_memberList = newMemeberData.getMemberList();
                    if (result_memberList != null && result_memberList.size() > 0) {
                        MeetingLog.d(TAG, "onActivityResult result_memberList_size = " + result_memberList.size(), false, getRoomClient().epi);
                        MemberData memberData = new MemberData();
                        memberData.setOwnerApp(getRoomClient().mOwnerApp);
                        memberData.setConferenceId(getRoomClient().currentConferenceId.to_string());
                        memberData.setMemberList(result_memberList);
                        getRoomClient().getMemberAddInterface().onMemberAddResult(memberData);
                    }
                }
            }
        }
    }

    /**
     * 调用添加成员接口
     */
    private void startAddMember(View v) {
        memberAddCallback();
    }

    /**
     * Copies pin, app id, name, status and avatar of every member in the same accepted statuses as
     * handleAddNew into new UserInfo objects. These are wrapped with the owner app and conference
     * id and passed with this activity to onConferenceMemberAdd, whose result later comes back
     * through onActivityResult.
     */
    private void memberAddCallback() {
        ArrayList<UserInfo> memberList = new ArrayList<>();
        for (UserInfo userInfo : getRoomClient().getCurrentMemberList()) {
            if (userInfo.getMps() == MemberParticipateStatus.kMemberParticipateIn.swigValue()
                    || userInfo.getMps() == MemberParticipateStatus.kMemberParticipateInviting.swigValue()
                    || userInfo.isAnswer()
                    || userInfo.getMps() == MemberParticipateStatus.kMemberParticipatePSTNCalling.swigValue()
                    || userInfo.getMps() == MemberParticipateStatus.kMemberParticipateEntering.swigValue()) {
                UserInfo info = new UserInfo();
                info.setPin(userInfo.getPin());
                info.setAppId(userInfo.getAppId());
                info.setName(userInfo.getName());
                info.setMps(userInfo.getMps());
                info.setAvatar(userInfo.getAvatar());
                memberList.add(info);
            }
        }
        MemberData memberData = new MemberData();
        memberData.setOwnerApp(getRoomClient().mOwnerApp);
        memberData.setConferenceId(getRoomClient().currentConferenceId.to_string());
        memberData.setMemberList(memberList);
        getRoomClient().getMemberAddInterface().onConferenceMemberAdd(this, memberData);
    }

    /**
     * Does nothing if a floating window is already showing. Otherwise it creates a 92 by 123 dp
     * window on the application context for this instanceId and keeps it on the room client as
     * jdMeetingWindow.
     */
    private void startFloat() {
        if (getRoomClient().isWindowShowing) {
            return;
        }
        final JDMeetingWindow meetingWindow = new JDMeetingWindow(getApplicationContext(),
                DpiUtils.dip2px(this, 92f), DpiUtils.dip2px(this, 123f), instanceId);
        meetingWindow.setWindowClickListener(new JDMeetingWindow.WindowClickListener() {
            @Override
            public void onClick(Context context, View view) {
                // Tapping the window relaunches this screen for the same instanceId.
                // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context,
                // and CLEAR_TOP reuses an existing instance, which then gets onNewIntent.
                // FLAG_UPDATE_CURRENT puts this intent's extras into any matching PendingIntent.
                Intent meetingIntent = new Intent(context, MeetingActivity.class);
                meetingIntent.putExtra("INSTANCE_ID", instanceId);
                meetingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                meetingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        0, meetingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
        meetingWindow.show();
        getRoomClient().jdMeetingWindow = meetingWindow;
    }

    /**
     * The tip sits just above the bottom bar: 130 dp when collapsed and 245 dp when expanded,
     * compared with the grid's 120 and 230 dp margins. Each call posts its own hide 2000 ms later.
     */
    private void showBottomTip(String msg) {
        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) meetingBottomTip.getLayoutParams();
        if (isMeetingBottomShrink) {
            bodyParams.bottomMargin = DpiUtil.dip2px(this, 130);
        } else {
            bodyParams.bottomMargin = DpiUtil.dip2px(this, 245);
        }
        meetingBottomTip.setLayoutParams(bodyParams);
        meetingBottomTip.setText(msg);
        meetingBottomTip.setVisibility(View.VISIBLE);
        RtcUtils.getMain().postDelayed(new Runnable() {
            @Override
            public void run() {
                meetingBottomTip.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public String getServerConfigValue() {
        // Returns null for every server config request.
        return null;
    }

    @Override
    public void onTimeCallback(String time) {
        // The elapsed-time string from the room client goes straight into the header text.
        meetingHeaderText.setText(time);
    }

    //会议异常时，执行退出会议
    @Override
    public void closeMeeting(boolean isRemote, boolean exitSuccess) {
        // A remote close only finishes the screen, and only if it is not already finishing. A
        // local close hangs up on the main thread first, then finishes.
        MeetingLog.d(TAG, "closeMeeting fromRemove : " + isRemote + " , isFinishing : " + isFinishing(), false, getRoomClient().epi);
        if (isRemote) {
            if (!isFinishing()) {
                finish();
            }
        } else {
            RtcUtils.getMain().post(new Runnable() {
                @Override
                public void run() {
                    if (getRoomClient() != null) {
                        getRoomClient().hangupSafe(true);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public boolean statusBarTransparentEnable() {
        // Values read through IStatusController by the status bar utility used in initStatusBar.
        return false;
    }

    @Override
    public int statusBarHint() {
        return 1;
    }

    @Override
    public boolean isDisplayCutout() {
        return false;
    }

    /**
     * Back is swallowed, so the screen is left only by hanging up, rejecting, zooming to the
     * floating window or a close callback.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * 刚进入会议就加入视频时，界面就显示我的视频流了
     */
    @Override
    public void joinVideoSuccess() {
        // Once video joins, the button greyed out by setDefaultResource becomes clickable, and its
        // icon and the mirror button follow isOpenVideo.
        RtcUtils.getMain().post(new Runnable() {
            public void run() {
                meetingBottomVideo.setClickable(true);
                if (getRoomClient().isOpenVideo) {
                    meetingBottomVideo.setImageResource(R.drawable.meeting_video_open_btn);
                    meetingBottomMirror.setVisibility(View.VISIBLE);
                } else {
                    meetingBottomVideo.setImageResource(R.drawable.meeting_video_close_btn);
                    meetingBottomMirror.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeetingLog.i(TAG, "onResume : " + this, false, getRoomClient().epi);
        // The foreground state is sent only after the room is joined. onStop sends the background
        // state without that check.
        if (JDConferenceManager.getInstance(instanceId).getRoomClient().isRoomJoined()) {
            getRoomClient().doBackend(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client is told the screen is in the background. The receiver is then run with the
        // current intent, so the same overlay, screen and room-state checks can zoom into the
        // floating window whenever the screen is still on.
        getRoomClient().doBackend(true);

        MeetingLog.i(TAG, "onStop : " + this, false, getRoomClient().epi);
        mReceiver.onReceive(this, getIntent());
    }


    @Override
    protected void onDestroy() {
        // Listeners, the activity hook and the receiver are detached first, so room callbacks stop
        // reaching this instance. Then every tile surface and the enlarge surface are released.
        // The RoomRender objects stay in the manager's maps, and initViewList rebinds them to a
        // new activity's surfaces.
        super.onDestroy();
        MeetingLog.i(TAG, "onDestroy : " + this, false, getRoomClient().epi);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        getRoomClient().unRegistMeetingStateListener(this);
        getRoomClient().unRegistMemberStateListener(this);
        getRoomClient().setActivityInterface(null);

        if (MeetingLayout != null) {
            MeetingLayout.removeAllViews();
        }
        for (CommLayoutAdapter.MeetingViewHolder commLayoutViewHolder : commLayoutAdapter.getViewList()) {
            // 释放渲染视图并隐藏loading
            commLayoutViewHolder.surfaceView.release();
            commLayoutViewHolder.subUserItemLoading.setVisibility(View.GONE);
        }
        commLayoutAdapter.getViewList().clear();
        if (MeetingEnlargeSurface != null) {
            MeetingEnlargeSurface.release();
        }
        //退出时 取消订阅
        EventBus.getDefault().unregister(this);
        // 删除ref
        getRoomClient().removeRef(this);
    }


    /**
     * Linear search over the tiles by pin plus app id. The pin argument is compared against
     * getPinApp, and null is returned when no tile matches.
     */
    @Override
    public SurfaceViewRenderer getSurfaceViewByPin(String pin) {
        ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
        for (int i = 0; i < viewList.size(); i++) {
            CommLayoutAdapter.MeetingViewHolder commLayoutViewHolder = viewList.get(i);
            final String byPin = pin;
            MeetingLog.i(TAG, "getSurfaceViewByPin , byPin : " + byPin + " ,"
                    + " holder.surfaceView : " + commLayoutViewHolder.surfaceView + " , i : " + i, false, getRoomClient().epi);

            String holderPin = commLayoutViewHolder.userInfo.getPinApp();
            if (byPin.equals(holderPin)) {
                return commLayoutViewHolder.surfaceView;
            }
        }
        return null;
    }

    /**
     * 获取自己的 SurfaceViewRenderer
     *
     * @return
     */
    @Override
    public SurfaceViewRenderer getLocalSurfaceView() {
        List dataList = commLayoutAdapter.getDataList();
        ArrayList<CommLayoutAdapter.MeetingViewHolder> viewList = commLayoutAdapter.getViewList();
        if (dataList != null && dataList.size() > 0) {
            return viewList.get(dataList.size() - 1).surfaceView;
        }
        return null;
    }

    @Override
    public void handleVoice(boolean bCanSpeak) {

    }

    /**
     * Runs on the caller's thread and is not posted. It stores the reported video state in
     * isOpenVideo, updates the user's own tile, clears its spinners, and syncs the video and
     * mirror buttons. It stops at the first tile matching the current member.
     */
    @Override
    public void handleLocalVideo(boolean bVideoOn, int meetingMode) {
        //这里只能处理自己的视频事件
        for (CommLayoutAdapter.MeetingViewHolder viewHolder : commLayoutAdapter.getViewList()) {
            MeetingLog.d(TAG, "handleLocalVideo viewHolder.pin = " + viewHolder.userInfo.getPinApp() + "isShareOn = " + bVideoOn + " viewHolder = " + viewHolder, false, getRoomClient().epi);
            MeetingLog.d(TAG, "handleLocalVideo viewHolder.getAvatar = " + viewHolder.userInfo.getAvatar(), false, getRoomClient().epi);
            if (viewHolder.userInfo.getPinApp().equals(getRoomClient().mCurrentMember.getPinApp())) {
                MeetingLog.d(TAG, "handleLocalVideo pin_equal_current = " + getRoomClient().mCurrentMember.getPinApp(), false, getRoomClient().epi);
                getRoomClient().isOpenVideo = bVideoOn;
                // 改为对应的状态
                ImageView userImageView = viewHolder.userImageView;
                RelativeLayout userItemLoading = viewHolder.userItemLoading;
                ImageView speakerImageView = viewHolder.speakerImageView;
                if (bVideoOn) {
                    userImageView.setVisibility(View.GONE);
                    viewHolder.userImageBackground.setVisibility(View.GONE);
                } else {
                    userImageView.setVisibility(View.VISIBLE);
                    viewHolder.userImageBackground.setVisibility(View.VISIBLE);
                }
                userItemLoading.setVisibility(View.GONE);
                viewHolder.subUserItemLoading.setVisibility(View.GONE);
                // 底部按钮随Share状态同步
                if (bVideoOn) {
                    meetingBottomVideo.setImageResource(R.drawable.meeting_video_open_btn);
                    meetingBottomMirror.setVisibility(View.VISIBLE);
                } else {
                    meetingBottomVideo.setImageResource(R.drawable.meeting_video_close_btn);
                    meetingBottomMirror.setVisibility(View.GONE);
                }
                break;
            }
        }

    }


    /**
     * The ringtone plays only on API 19 and above.
     */
    public void playRingTone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RingToneUtil.getInstance(this).playRingtone(true);
        }
    }

// 隐私机制 start

    private void checkAndRequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            PermissionHelper.checkPermissions(this, new PermissionHelper.Callback() {
                @Override
                public void onPendingGrant(Activity activity, List<String> permissions) {
                    PermissionHelper.requestPermissions(activity, permissions, 1959);
                }

                @Override
                public void onGrantAll() {
                    MeetingLog.d(TAG, "All Permission has Granted", false, getRoomClient().epi);

                }
            }, permissions);
        }

    }

    /**
     * A tap while camera permission is pending only requests it and shows a toast, and video is
     * not toggled. The user has to tap again after granting. Below API 23 the toggle runs
     * directly.
     */
    private void checkAndRequestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.checkPermissions(this, new PermissionHelper.Callback() {
                @Override
                public void onPendingGrant(Activity activity, List<String> permissions) {
                    PermissionHelper.requestPermissions(activity, permissions, 1960);
                    MeetingToast.showToast(MeetingActivity.this, "请先到设置打开相机权限");
                }

                @Override
                public void onGrantAll() {
                    openAndCloseVideo();
                }
            }, Manifest.permission.CAMERA);
        } else {
            openAndCloseVideo();
        }
    }

    /**
     * Same flow as the camera check, but for record-audio permission before toggling mute.
     */
    private void checkAndRequestSpeakerPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.checkPermissions(this, new PermissionHelper.Callback() {
                @Override
                public void onPendingGrant(Activity activity, List<String> permissions) {
                    PermissionHelper.requestPermissions(activity, permissions, 1960);
                    MeetingToast.showToast(MeetingActivity.this, "请先到设置打开录音权限");
                }

                @Override
                public void onGrantAll() {
                    openAndCloseSpeaker();
                }
            }, Manifest.permission.RECORD_AUDIO);
        } else {
            openAndCloseSpeaker();
        }
    }

// 隐私机制 end


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Public switches copied in onCreate from the SDK statics. isShowOutCall sets the bottom
     * layout and the "pstn" tile handling.
     */
    public boolean isShowOutCall = false;//外呼开关
    public boolean isShowOutLink = false;//外链开关


    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        // A restored instance, such as one recreated by the system, is closed right away instead
        // of rebuilding the meeting from saved state.
        super.onRestoreInstanceState(savedInstanceState);
        MeetingLog.d(TAG, "finish onRestoreInstanceState", false, getRoomClient().epi);
        this.finish();
    }

    @Override
    public void finish() {
        MeetingLog.d(TAG, "finish", false, getRoomClient().epi);
        super.finish();
    }

    /**
     * 释放锁屏锁，唤醒屏幕亮屏
     */
    private void wakeScreenOn() {
        PowerManager pm = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        mWakeLock.acquire(2000);
        mWakeLock.release();
    }

    private void confScreenOn() {
        // API 27 and above use the activity's show-when-locked and turn-screen-on methods. Older
        // versions use the equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Exceptions from re-enabling media send are printed and swallowed, so onStart still
        // completes.
        try {
            JDConferenceManager.getInstance(instanceId).getRoomClient().toggleSourceSend(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides whether leaving via home, or the direct call from onStop, turns into a floating
     * window. On API 23 and above it gives up unless overlay permission passes the vendor check,
     * canDrawOverlays and the SYSTEM_ALERT_WINDOW app-op. It then zooms only while the screen is
     * on and the room is outside the hang-up, init, login and ended states. performZoom still
     * applies its own busy-room check.
     */
    private class HomeBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            /*
              Android Api level 23 以及之后的版本：
              需要 悬浮窗权限 以及 SYSTEM_ALERT_WINDOW 操作权限
              才能启动 前端悬浮窗口

              Android Api level 23 以下的版本：没问题
            */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionHelper.vivoCheckOverlay(context) || !Settings.canDrawOverlays(context)//全局窗口权限
                        || !PermissionHelper.checkOp(context, AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), getPackageName())) {
                    return;
                }
            }

            boolean isScreenOn;
            //KITKAT_WATCH以后mPowerManager.isScreenOn过期，用isInteractive
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // isInteractive replaces the deprecated isScreenOn from API 20.
                isScreenOn = mPowerManager.isInteractive();
            } else {
                isScreenOn = mPowerManager.isScreenOn();
            }

            if (isScreenOn) {
                if (getRoomClient().currentState == RoomClient.State.HANGUP_PROCESS || getRoomClient().currentState == RoomClient.State.HANGUP_SUCCESS ||
                        getRoomClient().currentState == RoomClient.State.INIT || getRoomClient().currentState == RoomClient.State.LOGIN_PROCESS ||
                        getRoomClient().currentState == RoomClient.State.LOGIN_FAILED || getRoomClient().currentState == RoomClient.State.ENDED) {
                    return;
                }
                MeetingLog.d(TAG, "HomeBroadCastReceiver performZoom : " + MeetingActivity.this, false, getRoomClient().epi);
                performZoom();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so later getIntent calls read its extras. instanceId
        // is updated so getRoomClient reaches the conference named by the new intent. Views and
        // adapters are not rebuilt here.
        setIntent(intent);
        if (intent != null) {
            instanceId = intent.getStringExtra("INSTANCE_ID");
            MeetingLog.d(TAG, "onNewIntent set  instanceId:  " + instanceId, false, getRoomClient().epi);
        }
        //入会后，隐藏最小浮窗
        getRoomClient().dismissMeetingWindowImmediately();
    }

    @Override
    public void startMeeting() {

    }

    /**
     * EventBus delivers onEventMainThread on the main thread. A HandsFreeEvent sets the audio icon
     * from isHandsFree and the clickability from isClickable. The grey colour filter is applied
     * only while the button is unclickable and is cleared otherwise.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof HandsFreeEvent) {
            HandsFreeEvent handsFreeEvent = (HandsFreeEvent) event;
            meetingBottomAudio.setImageResource(handsFreeEvent.isHandsFree() ?
                    R.drawable.meeting_audio_open_btn : R.drawable.meeting_audio_clos_btn);
            meetingBottomAudio.setClickable(handsFreeEvent.isClickable());
            if (handsFreeEvent.isClickable()) {
                meetingBottomAudio.clearColorFilter();
            } else {
                // 不可点击时置灰
                meetingBottomAudio.setColorFilter(-2144128205);
            }
        }
    }

}

/*
 * Holds the process-wide configuration for real-time audio and video calls and exposes static
 * entry points that forward to JDConferenceManager objects. init builds the one configuration
 * object from a Builder, loads the native library through ReLinker or System.loadLibrary,
 * registers one connectivity-change receiver, and then initialises the default manager. After
 * that, Sdk() returns the configuration, and its getters fill in fixed defaults for values the
 * Builder left unset. Methods without an instance id use the default manager, while the
 * instance-id variants use JDConferenceManager.getInstance(instanceId). The busy checks look at
 * the default manager and at every manager in managerMap, and many forwarding methods log failures
 * instead of throwing them.
 */
package com.jd.lib.avsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.getkeepsafe.relinker.ReLinker;
import com.jd.lib.avsdk.event.JDRtcNetReceiver;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.sdk.ConnectionCallback;
import com.jd.lib.avsdk.sdk.DefaultImplFactory;
import com.jd.lib.avsdk.sdk.IWindowController;
import com.jd.lib.avsdk.sdk.ImageLoaderInterface;
import com.jd.lib.avsdk.utils.JumpPermissionManagement;
import com.jd.lib.avsdk.utils.LogUtils;
import com.jd.lib.meeting.MemberSelectActivity;
import com.jd.lib.meeting.RoomClient;
import com.jd.lib.meeting.event.MeetingInfoInterface;
import com.jd.lib.meeting.event.MemberAddInterface;
import com.jd.lib.meeting.model.MemberData;
import com.jd.lib.meeting.utils.MeetingLog;

import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description：实时音视频通话SDK对外接口
 */
public class JDRtcSdk {
    /**
     * Used as the log tag and also as the name of the SharedPreferences file in permissionConfig.
     */
    public static final String TAG = "JDRtcSdk";
    /**
     * 记录权限引导弹窗是否已显示
     */
    private static final String KEY_CONFIG = "CONFIG";
    //-----------------------------------非单例-----------------------------------
    public static boolean isOutLink;
    /**
     * Set by setShowOutCall, as isOutLink is by setShowOutLink; both are static, so one value
     * serves every instance id.
     */
    public static boolean isOutCall;
    /**
     * This class only reads the map, by iterating it in isStateBusy and isRoomStateBusy. A
     * ConcurrentHashMap lets those loops run while entries change, without a
     * ConcurrentModificationException.
     */
    public static ConcurrentHashMap<String, JDConferenceManager> managerMap = new ConcurrentHashMap<>();
    //-----------------------------------非单例-----------------------------------

    /**
     * 记录so库是否加载成功
     */
    private static boolean sLibLoaded;

    /**
     * 已注册的网络监听广播，只注册一次
     */
    private static JDRtcNetReceiver sNetReceiver;

    /**
     * Stays null until the first init and is replaced by each init call until the library loads.
     * Sdk() and every instance getter therefore depend on init having run.
     */
    private static JDRtcSdk sJDRtcSdk;

    /**
     * 是否为医生端
     */
    public boolean isDoctorClient = false;

    /**
     * 是否使用relinker加载so库
     */
    public boolean useRelinker = false;

    /**
     * 是否开启调试模式
     */
    public boolean DEBUG;

    /**
     * 是否为客户端发起通话
     */
    public boolean clientCall;

    /**
     * 应用上下文
     */
    private Context context;

    /**
     * APP服务地址
     */
    private String serverAddress;

    /**
     * APP服务端口
     */
    private String serverPort;
    private String serverTrackerUrl;
    /**
     * 客户端版本
     */
    private String clientVersion;

    /**
     * 音频采样率
     */
    private String audioSampleRate;

    /**
     * 音频打包大小
     */
    private String audioPacSize;

    /**
     * 音频编码速率
     */
    private String audioCodecRate;


    //-----------------------------------通知栏模块----------------------------------
    /**
     * 通知栏显示抬头
     */
    public String notificationTitle;

    /**
     * 通话通知栏描述「建立连接中」
     */
    public String notificationConnecting;

    /**
     * 通话通知栏描述「通话中」
     */
    public String notificationConnected;

    /**
     * 通知栏图标资源id
     */
    public int notificationDrawableId;
    //-----------------------------------通知栏模块----------------------------------
    //-----------------------------------视联网模块----------------------------------

    private ImageLoaderInterface imageLoaderInterface;

    /**
     * Kept separate from imageLoaderInterface, and each loader falls back to its own
     * DefaultImplFactory default.
     */
    private ImageLoaderInterface meetingImageLoaderInterface;

    /**
     * Unlike the other collaborators, it has no default, so getWindowController returns null if
     * the Builder never set one.
     */
    private IWindowController windowController;
    //-----------------------------------视联网模块----------------------------------


    //-----------------------------------连接模块----------------------------------
    private ConnectionCallback callback;
    //-----------------------------------连接模块----------------------------------

    private JDRtcSdk(Builder builder) {
        // Copies every Builder field as it stands, so the builder must not be null. Null strings
        // are stored as null and turned into defaults only by the getters.
        this.DEBUG = builder.debug;
        this.clientCall = builder.clientCall;
        this.context = builder.context;
        this.serverAddress = builder.serverAddress;
        this.serverPort = builder.serverPort;
        this.serverTrackerUrl = builder.serverTrackerUrl;
        this.clientVersion = builder.clientVersion;
        this.audioSampleRate = builder.audioSampleRate;
        this.audioPacSize = builder.audioPacSize;
        this.audioCodecRate = builder.audioCodecRate;
        this.imageLoaderInterface = builder.imageLoaderInterface;
        this.meetingImageLoaderInterface = builder.meetingImageLoaderInterface;
        this.windowController = builder.iWindowController;
        this.callback = builder.callback;
        this.isDoctorClient = builder.doctorClient;
        this.useRelinker = builder.useRelinker;
        this.notificationTitle = builder.notificationTitle;
        this.notificationConnecting = builder.notificationConnecting;
        this.notificationConnected = builder.notificationConnected;
        this.notificationDrawableId = builder.notificationDrawableId;
    }

    /**
     * SDK客户端入口，注意在调用其他所有api之前一定要先调用此方法初始化SDK
     */
    public static boolean init(Builder builder) {

        // The class lock makes concurrent init calls take turns, so the instance swap, library
        // load and receiver registration happen as one step.
        synchronized (JDRtcSdk.class) {
            // Once the library has loaded, later init calls keep the first instance and its
            // configuration and only re-run JDConferenceManager.init. While loading keeps failing,
            // each call builds a new instance; the network receiver is registered only once.
            if(!sLibLoaded) {
                // The instance is stored before the load is tried, so Sdk() returns this
                // configuration even when the load fails and init returns false.
                sJDRtcSdk = new JDRtcSdk(builder);
                if (builder != null && builder.useRelinker) {
                    try {
                        // Any failure from ReLinker other than NoClassDefFoundError is only logged
                        // and leaves sLibLoaded false. The next init call then tries the whole
                        // load again.
                        ReLinker.loadLibrary(builder.context, "jdrtc_video_shared");
                        sLibLoaded = true;
                        LogUtils.i(TAG, "load " + "jdrtc_video_shared" + " library by relinker ok");
                    } catch (NoClassDefFoundError error) {
                        // The ReLinker classes are absent at runtime, so the load falls back to
                        // plain System.loadLibrary.
                        loadLib("jdrtc_video_shared");
                    } catch (Throwable error) {
                        // relinker加载so库出现异常
                        LogUtils.e(TAG, "load jdrtc_video_shared library error by relinker " + Log.getStackTraceString(error));
                    }
                } else {
                    loadLib("jdrtc_video_shared");
                }
                //注册网络监听广播
                try {
                    IntentFilter netStateFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    // The null check keeps one registration per process, even when a failed load
                    // makes later init calls run this block again. The application context is used
                    // so that an Activity context is not held by the receiver.
                    if (sNetReceiver == null) {
                        JDRtcNetReceiver netReceiver = new JDRtcNetReceiver();
                        builder.context.getApplicationContext().registerReceiver(netReceiver, netStateFilter);
                        // Assigned only after registerReceiver returns, so a registration that
                        // throws leaves it null and a later init tries again.
                        sNetReceiver = netReceiver;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, Log.getStackTraceString(e));
                }
            }
            // Runs on every init call, whether or not the library is loaded.
            JDConferenceManager.getInstance().init(builder.context);
        }
        // Reports the outcome of this load or of an earlier successful one; once true, it stays
        // true for the process.
        return sLibLoaded;
    }


    /**
     * Sets sLibLoaded only when System.loadLibrary returns normally. Any Throwable, including
     * UnsatisfiedLinkError, is logged and swallowed, so init returns false instead of crashing.
     */
    private static void loadLib(String lib) {
        try {
            System.loadLibrary(lib);
            sLibLoaded = true;
            LogUtils.i(TAG, "load " + lib + " library ok");
        } catch (Throwable error) {
            LogUtils.e(TAG, "load " + lib + " library error" + Log.getStackTraceString(error));
        }
    }


    /**
     * Each getter here returns a fixed default only when the field is null. An empty string set
     * through the Builder is returned as is; for example, a Builder that never called
     * setAudioPacSize yields "1920".
     */
    public String getServerTrackerUrl() {
        if (serverTrackerUrl == null) {
            return "";
        }
        return serverTrackerUrl;
    }

    public String getServerAddress() {
        if (serverAddress == null) {
            return "rtc-server.example";
        }
        return serverAddress;
    }

    public String getServerPort() {
        if (serverPort == null) {
            return "443";
        }
        return serverPort;
    }

    public String getAudioSampleRate() {
        if (audioSampleRate == null) {
            return "48000";
        }
        return audioSampleRate;
    }

    public String getAudioPacSize() {
        if (audioPacSize == null) {
            return "1920";
        }
        return audioPacSize;
    }

    public String getAudioCodecRate() {
        if (audioCodecRate == null) {
            return "24000";
        }
        return audioCodecRate;
    }

    public String getClientVersion() {
        if (clientVersion == null) {
            return "";
        }
        return clientVersion;
    }

    /**
     * A constant; the Builder cannot change it.
     */
    public String getClientType() {
        return "android";
    }


    /**
     * Falls back to DefaultImplFactory's loader when none was configured. The fallback is fetched
     * on each call and is never stored in the field.
     */
    public ImageLoaderInterface getImageLoader() {
        if (imageLoaderInterface == null) {
            return DefaultImplFactory.INSTANCE.getImageLoaderInterface();
        }
        return imageLoaderInterface;
    }

    public ImageLoaderInterface getMeetingImageLoader() {
        if (meetingImageLoaderInterface == null) {
            return DefaultImplFactory.INSTANCE.getMeetingImageLoaderInterface();
        }
        return meetingImageLoaderInterface;
    }

    public IWindowController getWindowController() {
        return windowController;
    }

    /**
     * Same fallback pattern as getImageLoader, here for the connection callback.
     */
    public ConnectionCallback getCallback() {
        if (callback == null) {
            return DefaultImplFactory.INSTANCE.getCallback();
        }
        return callback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null before the first init. Once a load has succeeded, it keeps returning that first
     * instance even if init is called again with another builder.
     */
    public static JDRtcSdk Sdk() {
        return sJDRtcSdk;
    }

    /**
     * SDK 注册服务
     */
    public static void register(UserInfo info,String instanceId) {
        try {
            // Uses the default manager, and a failure is only logged, so the caller gets no signal
            // that registration failed.
            JDConferenceManager.getInstance().register(info,instanceId);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void call(UserInfo info, int conferenceType) {
        try {
            JDConferenceManager.getInstance().call(info, conferenceType);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 获取服务器的链接状态。
     */
    public static int getConnectionState() {
        // Unlike getConnectionStateByInstance, nothing is caught here, so an exception from the
        // manager reaches the caller; the same holds for handleInvitedInfo and reconnectSignal.
        return JDConferenceManager.getInstance().getState().callState;
    }

    /**
     * 处理服务器推送的消息
     */
    public static void handleInvitedInfo(String data) {
        JDConferenceManager.getInstance().handleInvitedInfo(data);
    }

    /**
     * 主动重连服务器。
     */
    public static void reconnectSignal() {
        JDConferenceManager.getInstance().reConnectSignal();
    }

    /**
     * 魅族、MIUI设备上仅首次弹出跳转权限设置页的提示框
     */
    public static void permissionConfig(Activity context, int dialogBtnColor) {
        // A stored value of 0 (the default when the key was never written) means the prompt has
        // not yet been shown.
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        int config = preferences.getInt(KEY_CONFIG, 0);
        boolean isMeizu = JumpPermissionManagement.isMeizu();
        boolean isMiui = JumpPermissionManagement.isMiui();
        // On devices where neither isMeizu nor isMiui is true, nothing is written, so the check
        // runs again on every call.
        if (config == 0 && (isMeizu || isMiui)) {
            SharedPreferences.Editor edit = preferences.edit();
            // The flag is saved before the dialog appears, so the prompt is not shown again until
            // app data is cleared, even if the app stops before the button is tapped.
            edit.putInt(KEY_CONFIG, 1);
            edit.apply();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AVSDKDialogTheme);
            View layout = LayoutInflater.from(context).inflate(R.layout.avsdk_layout_permission_config_dialog, null);
            builder.setView(layout);
            // Because the dialog is not cancelable, the settings button is the way the shown code
            // closes it.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            TextView btnSetting = layout.findViewById(R.id.btn_setting);
            btnSetting.setTextColor(dialogBtnColor);
            btnSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpPermissionManagement management = new JumpPermissionManagement(context);
                    management.openPermissionPage();
                    dialog.dismiss();
                }
            });
            TextView tvMessage = layout.findViewById(R.id.dialog_message);
            // When isMeizu and isMiui are both true, the isMeizu message is used.
            tvMessage.setText(isMeizu ? R.string.avsdk_permission_config_meizu_message : R.string.avsdk_permission_config_miui_message);
            dialog.show();
        }
    }

    /**
     * 重新设置用户信息
     */
    public static void updateUserInfo(UserInfo info) {
        JDConferenceManager.getInstance().updateUserInfo(info);
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        return JDConferenceManager.getInstance().getThis();
    }

    /**
     * 介绍：JDRtc 注册服务
     * 兼容以前的注册方式
     */
    public static void register(String pin,  String appID,String token) {
        // Builds a UserInfo holding only pin and app id, then hands it to register(UserInfo,
        // String).
        UserInfo userInfo = new UserInfo();
        userInfo.setPin(pin);
        userInfo.setAppId(appID);
        register(userInfo,token);
    }

    public static void unRegister(String pin,  String appID){
        try {
            // Acts on the default manager and catches Throwable, so Errors from it are swallowed
            // too and only a stack trace is printed.
            JDConferenceManager.getInstance().unRegister();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }


    public static void registerByInstance(String pin, String appID, String token,String instanceId) {
        UserInfo userInfo = new UserInfo();
        userInfo.setPin(pin);
        userInfo.setAppId(appID);
        try {
            // Targets the manager for instanceId instead of the default one; the UserInfo carries
            // only pin and app id.
            JDConferenceManager.getInstance(instanceId).register( userInfo, token);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void registerByInstance(UserInfo userInfo, String token,String instanceId) {
        try {
            JDConferenceManager.getInstance(instanceId).register(userInfo, token);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static boolean isStateBusy(){
        // Checks the default manager first, then each managerMap entry in the map's iteration
        // order, and returns true at the first busy one. It returns false only when none is busy,
        // including when managerMap is empty.
        boolean tmpBoolean=JDConferenceManager.getInstance().isStateBusy();
        if (tmpBoolean){
            return true;
        }

        for (ConcurrentHashMap.Entry<String, JDConferenceManager> entry : managerMap.entrySet()) {
            boolean tmpBoolean2=entry.getValue().isStateBusy();
            if (tmpBoolean2){
                return true;
            }
        }
        return false;
    }

    public static void unRegisterByInstance( String instanceId) {
        try {
            JDConferenceManager.getInstance(instanceId).unRegister();
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void callByInstance(UserInfo userInfo, int calltype,String instanceId) {
        try {
            JDConferenceManager.getInstance(instanceId).call(userInfo, calltype);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void initInstance(String instanceId) {
        try {
            // Exceptions from JDConferenceManager.initInstance are logged and not passed on, so a
            // failed setup is not reported to the caller.
            JDConferenceManager.initInstance(instanceId);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void initInstance(String pin, String appID, String instanceId) {
        try {
            JDConferenceManager.initInstance(pin, appID,instanceId);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 	当前sdk服务状态
     */
    public static  int getConnectionStateByInstance(String instanceId) {
        try {
            return JDConferenceManager.getInstance(instanceId).getState().callState;
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        // Returned when the manager lookup or the state read throws.
        return -1;
    }

    /**
     *	当前受到全局推送
     */
    public static  void handleInvitedInfoByInstance(String target, String instanceId) {
        try {
            JDConferenceManager.getInstance(instanceId).handleInvitedInfo(target);
        }catch (Error e){
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     *  当前重新连接服务器
     */
    public static  void reconnectSignalByInstance(String instanceId) {
        try {
            JDConferenceManager.getInstance(instanceId).reConnectSignal();
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 当前	接受定向推送
     */
    public static  void onPushInviteByInstance(String target, String instanceId) {
        try {
            JDConferenceManager.getInstance(instanceId).onPushInvite(target);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 服务器回告配置内容
     */
    public static void setIRouterCallBack(Observer obj, String instanceId) {
        try {
            JDConferenceManager.getInstance(instanceId).setIRouterCallBack(obj);
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 	设置成员参会回调
     */
    public static  void setMemberAddCallBack(MemberAddInterface memberAddInterface,String instanceId) {
        try {
            RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
            // A null callback, or a manager with no RoomClient, leaves any callback set earlier in
            // place instead of clearing it.
            if (roomClient!=null&&memberAddInterface!=null){
                roomClient.setMemberAddCallBack(memberAddInterface);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 设置会议里面回调用
     */
    public static  void setMeetingInfoCallBack(MeetingInfoInterface meetingInfoInterface, String instanceId) {
        try {
            RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
            if (roomClient!=null&&meetingInfoInterface!=null){
                roomClient.setMeetingInfoCallBack(meetingInfoInterface);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static  boolean QueryRegistStatus(String pin, String appID, String instanceId){
        MeetingLog.d("manager_register_state", "QueryRegistStatus_method_start_pin = " + pin + " appId = " + appID +" instanceId ="+instanceId);
        // A null pin, or a query that throws, gives false.
        if (pin!=null){
            try {
                // The pin is lower-cased first, so "AbC" and "abc" query the same registration
                // status.
                return JDConferenceManager.getInstance(instanceId).QueryRegistStatus(pin.toLowerCase(),appID);
            } catch (Exception e) {
                LogUtils.e(TAG, Log.getStackTraceString(e));
            }
        }
        MeetingLog.d("manager_register_state", "QueryRegistStatus_isRegisterSuccess_return_false");
        return false;
    }


    public static  boolean isRoomStateBusy(){

        // Same short-circuit order as isStateBusy, applied to room state.
        boolean tmpBooleanRoom=JDConferenceManager.getInstance().isRoomStateBusy();
        if (tmpBooleanRoom){
            return true;
        }

        for (ConcurrentHashMap.Entry<String, JDConferenceManager> entry : managerMap.entrySet()) {
            boolean tmpBoolean2=entry.getValue().isRoomStateBusy();
            if (tmpBoolean2){
                  return true;
            }
        }
        return false;
    }

    public static void startSelectMeetingMember(Activity activity,MemberData memberData,String instanceId) {
        Intent intent = new Intent(activity, MemberSelectActivity.class);
        intent.putExtra("INSTANCE_ID",instanceId);
        // When memberData is null, no activity starts. Otherwise the result returns to the
        // activity's onActivityResult with request code 201.
        if (memberData!=null) {
            intent.putExtra("memberData", memberData);
            activity.startActivityForResult(intent,201);
        }
    }

    public static void startAddMeetingMember(Activity activity,MemberData memberData,String instanceId) {
        Intent intent = new Intent(activity, MemberSelectActivity.class);
        intent.putExtra("INSTANCE_ID",instanceId);
        if (memberData!=null) {
            intent.putExtra("memberData", memberData);
            // Differs from startSelectMeetingMember only by the isMiddleAdd extra; both use
            // request code 201.
            intent.putExtra("isMiddleAdd",true);
            activity.startActivityForResult(intent,201);
        }
    }

    public static MemberData getCurrentMemberData(String instanceId) {
        try {
           // A null RoomClient causes a NullPointerException, which is caught here, so the method
           // returns null just as it does for other failures.
           return JDConferenceManager.getInstance(instanceId).getRoomClient().getCurrentMemberDataList();
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public static  void setShowOutCall(String instanceId,boolean show){
        try {
            // 此处是修改全局开关。
            JDRtcSdk.isOutCall=show;
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }
    public static  void setShowOutLink(String instanceId,boolean show){
        try {
            // 此处是修改全局开关。
            JDRtcSdk.isOutLink=show;
            MeetingLog.d("JDRtcSdk","JDRtcSdk设置外链开关成功 isShowOutLinkTmp = "+show, false, null);
        } catch (Exception e) {
            MeetingLog.d("JDRtcSdk","JDRtcSdk设置外链开关失败 isShowOutLinkTmp = "+show, false, null);
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static  boolean isWindowShowing(String instanceId){
        try {
            // Gives false on any exception, including a manager without a RoomClient.
            return JDConferenceManager.getInstance(instanceId).getRoomClient().isWindowShowing;
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    public static  RoomClient.State getCurrentState(String instanceId){
        try {
            // Gives null on any exception, so callers must handle a null state.
            return  JDConferenceManager.getInstance(instanceId).getRoomClient().getCurrentState();
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public static  void handleForeground(String instanceId){
        try {
            // Catches Throwable, so any failure only prints a stack trace.
            JDConferenceManager.getInstance(instanceId).getRoomClient().handleForeground();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static  void kick(String instanceId, String roomID,String holdId,String pin,String reason,boolean rmMessage){
        try {
            RoomClient roomClient = JDConferenceManager.getInstance(instanceId).getRoomClient();
            // The app id comes from the RoomClient's mCurrentMember rather than from a parameter.
            // A missing RoomClient or member ends in a caught Throwable.
            roomClient.ConferenceKick(roomID,holdId,pin,roomClient.mCurrentMember.getAppId(),rmMessage);
        }catch (Throwable error) {
            error.printStackTrace();
        }
    }


    /**
     * The setters return this so calls can be chained. Unset strings stay null for the JDRtcSdk
     * getters to replace, booleans default to false, and notificationDrawableId defaults to 0.
     */
    public static class Builder {

        private boolean debug;
        private boolean clientCall;
        private String serverAddress;
        private String serverPort;
        private String serverTrackerUrl;
        private String clientVersion;
        private String audioSampleRate;
        private String audioPacSize;
        private String audioCodecRate;
        private boolean doctorClient = false;
        private boolean useRelinker = false;
        private Context context;
        private ImageLoaderInterface imageLoaderInterface;
        private ImageLoaderInterface meetingImageLoaderInterface;
        private IWindowController iWindowController;
        private ConnectionCallback callback;
        private String notificationTitle;
        private String notificationConnecting;
        private String notificationConnected;
        private int notificationDrawableId;

        /**
         * This context is used for loading through ReLinker, for registering the network receiver
         * through its application context, and for JDConferenceManager.init.
         */
        public Builder(Context mContext) {
            this.context = mContext;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setClientCall(boolean clientCall) {
            this.clientCall = clientCall;
            return this;
        }

        public Builder setServerAddress(String serverAddress) {
            this.serverAddress = serverAddress;
            return this;
        }

        public Builder setServerPort(String serverPort) {
            this.serverPort = serverPort;
            return this;
        }

        public Builder setServerTrackerUrl(String serverTrackerUrl) {
            this.serverTrackerUrl = serverTrackerUrl;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setAudioSampleRate(String audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public Builder setAudioPacSize(String audioPacSize) {
            this.audioPacSize = audioPacSize;
            return this;
        }

        public Builder setAudioCodecRate(String audioCodecRate) {
            this.audioCodecRate = audioCodecRate;
            return this;
        }

        public Builder setImageLoaderInterface(ImageLoaderInterface imageLoaderInterface) {
            this.imageLoaderInterface = imageLoaderInterface;
            return this;
        }

        public Builder setMeetingImageLoaderInterface(ImageLoaderInterface imageLoaderInterface) {
            this.meetingImageLoaderInterface = imageLoaderInterface;
            return this;
        }

        public Builder setiWindowController(IWindowController iWindowController) {
            this.iWindowController = iWindowController;
            return this;
        }

        public Builder setCallback(ConnectionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder doctorClient(boolean isDoctorClient) {
            this.doctorClient = isDoctorClient;
            return this;
        }

        public Builder useRelinker(boolean useRelinker) {
            this.useRelinker = useRelinker;
            return this;
        }


        public Builder notificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
            return this;
        }

        public Builder notificationConnecting(String notificationConnecting) {
            this.notificationConnecting = notificationConnecting;
            return this;
        }

        public Builder notificationConnected(String notificationConnected) {
            this.notificationConnected = notificationConnected;
            return this;
        }

        public Builder notificationDrawableId(int notificationDrawableId) {
            this.notificationDrawableId = notificationDrawableId;
            return this;
        }

    }
}

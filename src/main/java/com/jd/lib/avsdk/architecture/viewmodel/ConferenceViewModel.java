/*
 * Connects one conference manager instance to a call screen. It reads call parameters from the
 * launching intent and forwards user actions to the manager picked by instanceId: hanging up,
 * answering, surface binding, camera control and small-window entry. It also republishes manager
 * state and bus events through LiveData fields. init must run first, because it stores the
 * instanceId that every later manager lookup uses. The constructor registers with the default
 * EventBus and onCleared unregisters, so posted state, timer, hands-free and camera-share events
 * reach onEventMainThread while this instance is alive.
 */
package com.jd.lib.avsdk.architecture.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.jd.jdrtc.MemberDevicePermissionStatus;
import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.event.CameraShareEvent;
import com.jd.lib.avsdk.event.HandsFreeEvent;
import com.jd.lib.avsdk.event.JDRtcState;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.utils.PermissionHelper;
import com.jd.lib.avsdk.utils.RtcUtils;

import de.greenrobot.event.EventBus;

import org.webrtc.SurfaceViewRenderer;

/**
 * RTC界面viewModel
 */
public class ConferenceViewModel extends AndroidViewModel {
    /**
     * Stays null until init receives a non-null intent, and every getInstance lookup passes it, so
     * calls made before that use a null id.
     */
    private String instanceId = null;

    private final MutableLiveData<JDRtcState> mStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mCallTypeLiveData = new MutableLiveData<>();
    /**
     * Holds the other party's user info, first taken from the intent's INFO extra and later
     * replaced through notifyUpdateThatUserInfo.
     */
    private final MutableLiveData<UserInfo> mThatInfoLiveData = new MutableLiveData<>();
    /**
     * Carries the formatted call time, refreshed only by UpdateWindowTime events that arrive while
     * the small window is not showing.
     */
    private final MutableLiveData<String> mTimerLiveData = new MutableLiveData<>();
    private final MutableLiveData<HandsFreeEvent> mHandsFreeLiveData = new MutableLiveData<>();
    private final MutableLiveData<CameraShareEvent> mCameraSharedLiveData = new MutableLiveData<>();
    /**
     * Kept apart from mCameraSharedLiveData; the event's isRemote flag decides which of the two
     * receives each CameraShareEvent.
     */
    private final MutableLiveData<CameraShareEvent> mRemoteCameraSharedLiveData = new MutableLiveData<>();

    public ConferenceViewModel(@NonNull Application application) {
        super(application);
        // Must be paired with the unregister in onCleared, or the bus keeps delivering to this
        // instance after the screen is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * The register getters return the mutable LiveData itself, not a read-only view, so callers
     * can observe and also set values.
     */
    public MutableLiveData<JDRtcState> registerState() {
        return mStateLiveData;
    }

    public MutableLiveData<Integer> registerType() {
        return mCallTypeLiveData;
    }

    public MutableLiveData<UserInfo> registerThatInfo() {
        return mThatInfoLiveData;
    }

    public MutableLiveData<String> registerTimer() {
        return mTimerLiveData;
    }

    public MutableLiveData<HandsFreeEvent> registerHeadsetState() {
        return mHandsFreeLiveData;
    }

    public MutableLiveData<CameraShareEvent> registerCameraSharedState() {
        return mCameraSharedLiveData;
    }

    public MutableLiveData<CameraShareEvent> registerRemoteCameraSharedState() {
        return mRemoteCameraSharedLiveData;
    }

    /**
     * Reads pin / appid / type / userInfo from the activity's intent and publishes the initial state.
     *
     * @param intent     activity's intent
     * @param invited    whether this side was invited; if not, an invite is sent from the initial state
     * @param instanceId conference manager instance id
     */
    public void init(Intent intent, boolean invited, String instanceId) {
        if (intent != null) {
            this.instanceId = instanceId;
            String pin = intent.getStringExtra("PIN");
            String appId = intent.getStringExtra("APP_ID");
            int type = intent.getIntExtra("TYPE", 0);
            UserInfo userInfo = intent.getParcelableExtra("INFO");
            mThatInfoLiveData.setValue(userInfo);
            // The invite goes out only when the manager's callState is 10 and this side was not
            // invited; this state is read before mStateLiveData is published below.
            if (getState().callState == 10 && !invited) {
                //send invite
                JDConferenceManager.getInstance(this.instanceId)
                        .invite();
            }

            mCallTypeLiveData.setValue(type);

            // For type 1 both camera LiveData fields are seeded from the manager's current opened
            // flags, so observers show the right camera state before any CameraShareEvent arrives;
            // other types leave them unset.
            if (type == 1) {
                mRemoteCameraSharedLiveData.setValue(new CameraShareEvent.Builder()
                        .setShared(JDConferenceManager.getInstance(this.instanceId).isRemoteCameraOpened()).create());
                mCameraSharedLiveData.setValue(new CameraShareEvent.Builder()
                        .setShared(JDConferenceManager.getInstance(this.instanceId).isCameraOpened()).create());
            }
        }

        // Runs even when the intent is null, so observers always receive the manager's state once
        // init returns.
        mStateLiveData.setValue(getState());
    }

    public void hangUp(int reason) {
        // Passes null as the first argument and -1 as the third, alongside the caller's reason.
        JDConferenceManager.getInstance(instanceId).hangupSafe(null, reason, -1);
    }

    public void rejectInviting() {
        JDConferenceManager.getInstance(instanceId).rejectInviting();
    }

    public void rejectInviting(MemberDevicePermissionStatus memberDevicePermissionStatus) {
        JDConferenceManager.getInstance(instanceId).rejectInviting(memberDevicePermissionStatus);
    }

    public void acceptInviting() {
        JDConferenceManager.getInstance(instanceId).acceptInviting();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every object posted on the bus but acts only on JDRtcState, the string
     * UpdateWindowTime, HandsFreeEvent and CameraShareEvent; anything else is ignored. The
     * MainThread suffix makes the bus deliver on the main thread, which setValue requires.
     */
    public void onEventMainThread(Object o) {
        if (o instanceof JDRtcState) {
            mStateLiveData.setValue((JDRtcState) o);
            return;
        } else if (o instanceof String) {
            switch ((String) o) {
                case "UpdateWindowTime":
                    // While the small window is showing, the timer LiveData is left unchanged;
                    // otherwise the manager's callTime is formatted by RtcUtils.formatTime.
                    if (!JDConferenceManager.getInstance(instanceId).getState().isSmallWindow) {
                        String str = RtcUtils.formatTime(JDConferenceManager.getInstance(instanceId).getState().callTime);
                        mTimerLiveData.setValue(str);
                    }
                    return;
            }
        } else if (o instanceof HandsFreeEvent) {
            mHandsFreeLiveData.setValue((HandsFreeEvent) o);
            return;
        } else if (o instanceof CameraShareEvent) {
            CameraShareEvent shareEvent = ((CameraShareEvent) o);
            if (shareEvent.isRemote()) {
                mRemoteCameraSharedLiveData.setValue(shareEvent);
            } else {
                mCameraSharedLiveData.setValue(shareEvent);
            }

            return;
        }
    }

    public void setLocalSurface(SurfaceViewRenderer localSurface) {
        // Index 0 is used for the local renderer here and 1 for the remote one in
        // setRemoteSurface, with false as the third argument in both.
        JDConferenceManager.getInstance(instanceId)
                .setSurface(0, localSurface, false);
    }

    public void setRemoteSurface(SurfaceViewRenderer remoteSurface) {
        JDConferenceManager.getInstance(instanceId)
                .setSurface(1, remoteSurface, false);
    }

    public void swapSurface() {
        JDConferenceManager.getInstance(instanceId).swapVideoRender();
    }

    /**
     * performZoomIn writes fields through repeated calls to this getter, so it relies on the
     * manager returning the same state object each time.
     */
    public JDRtcState getState() {
        return JDConferenceManager.getInstance(instanceId).getState();
    }

    /**
     * Tries to enter small window mode, as an audio window or a remote video window,
     * asking for the overlay permission when it is missing.
     *
     * @return whether small window mode is active
     */
    public boolean performZoomIn(Activity activity, Intent intentTemp) {
        // Returns false when callState is 0 or 5, before intentTemp is stored.
        if (getState().callState == 0 || getState().callState == 5) {
            return false;
        }

        // Stored before any permission check, so it stays on the state even when the overlay
        // permission is missing and no window opens.
        getState().intentTemp = intentTemp;

        //need check SYSTEM_ALERT_WINDOW permission
        if (getState().callType == 0 || (getState().callType == 1 &&
                (!JDConferenceManager.getInstance(instanceId).isRemoteCameraOpened() || getState().callState == 10 || getState().callState == 7))) {
            //audio mode

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The audio window is chosen for callType 0, or for callType 1 when the remote
                // camera is closed or callState is 7 or 10; every other case takes the remote-only
                // render path. Example: callType 1, remote camera open and callState 3 goes to the
                // remote branch.
                if (PermissionHelper.isVivo()) {
                    // On this device-specific path, a true result from the helper's overlay check
                    // shows an alert instead of opening the window.
                    if (PermissionHelper.vivoCheckOverlay(activity)) {
                        PermissionHelper.showOverlayAlert(activity);
                    } else {
                        JDConferenceManager.getInstance(instanceId).startAudioWindow(intentTemp);
                        getState().isSmallWindow = true;
                    }
                } else {
                    if (Settings.canDrawOverlays(activity)) {
                        JDConferenceManager.getInstance(instanceId).startAudioWindow(intentTemp);
                        getState().isSmallWindow = true;
                    } else {
                        // Only asks for the permission and leaves isSmallWindow unset, so the
                        // method returns whatever value the state already held.
                        PermissionHelper.checkAlertWindowPermission(activity);
                    }
                }
            } else {
                // Below API 23 the overlay permission is not checked at runtime, so the window
                // opens directly.
                JDConferenceManager.getInstance(instanceId).startAudioWindow(intentTemp);
                getState().isSmallWindow = true;
            }
        } else {
            //show remote video only
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionHelper.isVivo()) {
                    if (PermissionHelper.vivoCheckOverlay(activity)) {
                        PermissionHelper.showOverlayAlert(activity);
                    } else {
                        JDConferenceManager.getInstance(instanceId).startRemoteRenderOnly();
                        getState().isSmallWindow = true;
                    }
                } else {
                    if (Settings.canDrawOverlays(activity)) {
                        JDConferenceManager.getInstance(instanceId).startRemoteRenderOnly();
                        getState().isSmallWindow = true;
                    } else {
                        PermissionHelper.checkAlertWindowPermission(activity);
                    }
                }
            } else {
                JDConferenceManager.getInstance(instanceId).startRemoteRenderOnly();
                getState().isSmallWindow = true;
            }
        }

        // Read back from the state rather than tracked in a local. Example: callType 0 on API 23
        // or later with canDrawOverlays true starts the audio window and returns true.
        return getState().isSmallWindow;
    }

    public boolean toggleCamera() {
        return JDConferenceManager.getInstance(instanceId).toggleCamera();
    }

    public void switchCamera() {
        JDConferenceManager.getInstance(instanceId).switchCamera();
    }

    public void onStart() {
        //检测一下单人小窗模式还存不存在，如果存在，延迟销毁
        JDConferenceManager.getInstance(instanceId).destroyAudioWindowDelayed(20L);
    }

    public void cameraEnable() {
        // Forwards to the manager only for callType 1; any other type does nothing.
        if (getState().callType == 1) {
            JDConferenceManager.getInstance(instanceId).cameraEnable();
        }
    }

    public void notifyUpdateThatUserInfo(UserInfo info) {
        // A null info is ignored, so the last published user info stays in place.
        if (mThatInfoLiveData == null || info == null) {
            return;
        }
        mThatInfoLiveData.setValue(info);
    }
}

/*
 * Drives the call screen from ConferenceViewModel: onCreate binds the views, routes every button
 * to onClick, and observes the other side's info, the timer text, the call type and the call
 * state. init runs only on a first creation, and an invited call that carries the auto-answer
 * extra is accepted at once. State changes go through showState, which sets the status text and
 * the accept button and closes the screen at state 0. Button presses go to the view model or to
 * the JDConferenceManager chosen by the INSTANCE_ID extra.
 */
package com.jd.lib.avsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.architecture.viewmodel.ConferenceViewModel;
import com.jd.lib.avsdk.event.JDRtcState;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.ui.view.VideoRender;
import com.jd.lib.avsdk.utils.UIDispatcher;

import org.webrtc.SurfaceViewRenderer;

/**
 * The 1:1 call screen: the other side's name, the call state and time, accept / hang up, mute,
 * speaker, camera, and the two video surfaces of a video call. Its state comes from
 * ConferenceViewModel; it closes when the call ends.
 */
public class JDConferenceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Boolean extra read in onCreate; it is passed to init, and auto-answer works only when it is
     * true.
     */
    public static final String EXTRA_INVITED = "INVITED";
    public static final String EXTRA_AUTO_ANSWER = "AUTO_ANSWER";

    private ConferenceViewModel mViewModel;
    private String instanceId;
    private TextView mStateText;
    private TextView mTimerText;
    private Button mAccept;
    private Button mMute;
    private Button mSpeaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avsdk_activity_conference);
        UIDispatcher.attach(this);
        Intent intent = getIntent();
        // Null when the extra is absent; every JDConferenceManager lookup on this screen uses this
        // id.
        instanceId = intent.getStringExtra("INSTANCE_ID");
        boolean invited = intent.getBooleanExtra(EXTRA_INVITED, false);
        mStateText = findViewById(R.id.avsdk_state);
        mTimerText = findViewById(R.id.avsdk_timer);
        mAccept = findViewById(R.id.avsdk_accept);
        mMute = findViewById(R.id.avsdk_mute);
        mSpeaker = findViewById(R.id.avsdk_speaker);
        final TextView name = findViewById(R.id.avsdk_name);
        // All seven buttons share this activity as their listener; onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.avsdk_accept, R.id.avsdk_hang_up, R.id.avsdk_mute, R.id.avsdk_speaker,
                R.id.avsdk_camera, R.id.avsdk_switch, R.id.avsdk_zoom}) {
            findViewById(id).setOnClickListener(this);
        }

        // Scoped to this activity, so a re-created screen gets the same view model and its state.
        mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(ConferenceViewModel.class);
        mViewModel.registerThatInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo info) {
                // Falls back from the name to the pin, and to empty text when no info is known
                // yet.
                name.setText(info == null ? "" : info.getName() != null ? info.getName() : info.getPin());
            }
        });
        mViewModel.registerTimer().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String time) {
                mTimerText.setText(time);
            }
        });
        mViewModel.registerType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                // Only type 1 counts as video; null or any other value hides the camera and switch
                // buttons.
                boolean video = type != null && type == 1;
                findViewById(R.id.avsdk_camera).setVisibility(video ? View.VISIBLE : View.GONE);
                findViewById(R.id.avsdk_switch).setVisibility(video ? View.VISIBLE : View.GONE);
                if (video) {
                    SurfaceViewRenderer local = findViewById(R.id.avsdk_local_surface);
                    SurfaceViewRenderer remote = findViewById(R.id.avsdk_remote_surface);
                    // Both renderers are set up on the manager's shared EGL context before the
                    // view model receives them, and only then is the camera turned on.
                    VideoRender.init(JDConferenceManager.getInstance(instanceId).getSharedEglBase(), local);
                    VideoRender.init(JDConferenceManager.getInstance(instanceId).getSharedEglBase(), remote);
                    mViewModel.setLocalSurface(local);
                    mViewModel.setRemoteSurface(remote);
                    mViewModel.cameraEnable();
                }
            }
        });
        mViewModel.registerState().observe(this, new Observer<JDRtcState>() {
            @Override
            public void onChanged(JDRtcState state) {
                showState(state.callState);
            }
        });
        if (savedInstanceState == null) {
            // once per call screen: a re-created screen keeps its view model (and must not invite again)
            mViewModel.init(intent, invited, instanceId);
            if (invited && intent.getBooleanExtra(EXTRA_AUTO_ANSWER, false)) {
                mViewModel.acceptInviting();
            }
        }
    }

    private void showState(int callState) {
        // The accept button shows only while invited (7) and is hidden in every other state,
        // unknown ones included.
        mAccept.setVisibility(callState == 7 ? View.VISIBLE : View.GONE);
        switch (callState) {
            case 0:
                finish();
                break;
            case 1:
                mStateText.setText("通话中");
                break;
            case 2:
                mStateText.setText("连接中...");
                break;
            case 4:
                // the other side is in another call: this call ends as busy
                mStateText.setText("对方忙，请稍后再试");
                mViewModel.hangUp(4);
                break;
            case 5:
                mStateText.setText("对方已拒绝");
                break;
            case 6:
                mStateText.setText("对方未接听");
                break;
            case 7:
                // callType 1 picks the video invitation text; any other value picks the voice one.
                mStateText.setText(mViewModel.getState().callType == 1 ? "邀请你视频通话" : "邀请你语音通话");
                break;
            case 10:
                mStateText.setText("等待对方接听...");
                break;
            // State 11 and any unlisted states leave the text as it was.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        JDConferenceManager manager = JDConferenceManager.getInstance(instanceId);
        if (id == R.id.avsdk_accept) {
            mViewModel.acceptInviting();
        } else if (id == R.id.avsdk_hang_up) {
            // While invited (7), hang up rejects the invitation; in any other state the current
            // state is passed to hangUp, so hanging up while talking calls hangUp(1).
            int state = mViewModel.getState().callState;
            if (state == 7) {
                mViewModel.rejectInviting();
            } else {
                mViewModel.hangUp(state);
            }
        } else if (id == R.id.avsdk_mute) {
            manager.mute(new java.util.Observer() {
                @Override
                public void update(java.util.Observable o, Object muted) {
                    // Only Boolean.TRUE counts as muted; null or any other value shows the unmuted
                    // label.
                    mMute.setText(Boolean.TRUE.equals(muted) ? "取消静音" : "静音");
                }
            });
        } else if (id == R.id.avsdk_speaker) {
            manager.loadSpeaker(!manager.isSpeakerphoneOn());
            // The label reads the speaker state back after the request, so it shows what the
            // manager reports, not what was asked for.
            mSpeaker.setText(manager.isSpeakerphoneOn() ? "关闭免提" : "免提");
        } else if (id == R.id.avsdk_camera) {
            mViewModel.toggleCamera();
        } else if (id == R.id.avsdk_switch) {
            mViewModel.switchCamera();
        } else if (id == R.id.avsdk_zoom) {
            // Passes a copy of the launch intent; the screen closes only when performZoomIn
            // returns true.
            if (mViewModel.performZoomIn(this, new Intent(getIntent()))) {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, not only the first.
        mViewModel.onStart();
    }
}

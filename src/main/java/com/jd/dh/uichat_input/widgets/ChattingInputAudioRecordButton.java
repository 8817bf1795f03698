/*
 * Turns a press-and-hold on an image view into recording requests and results for a listener.
 * Touches set cancel and too-short flags and queue messages on one Handler, and handleMessage
 * fires the listener callbacks that follow from them. Recording code reports back through the
 * protected onAudioRecord* methods, which only enqueue messages. After onAudioRecordStart, a
 * once-a-second poll runs a Runnable that counts elapsed seconds, sends countdown values near the
 * limit and asks the listener to stop at the cap. On finish, the cancel flag and the duration
 * decide between success, or deleting the file with a cancel or fail callback.
 */
package com.jd.dh.uichat_input.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

public class ChattingInputAudioRecordButton extends androidx.appcompat.widget.AppCompatImageView {
    private final String TAG = "TAG-AUDIO";

    /**
     * Cap checked by the Runnable; counts from 51 up to 60 also drive OnCountDown with the seconds
     * left.
     */
    public static final int MAX_AUDIO_MESSAGE_DURATION = 60;  //单条语音消息的最大时长，单位是s

    /**
     * Threshold on the touch Y in view pixels: a finger at least 100 px above the top edge (getY()
     * <= -100) marks the recording for cancelling.
     */
    private final int Y_AXIS_MOVE_BOUNDARY = -100;
    /**
     * Set by crossing the boundary during a move, by the release position or by ACTION_CANCEL;
     * when the finish message is handled, true forces deletion and OnCancel.
     */
    private Boolean isCancelRecordAudio = false;  //释放手指时是否取消语音的开关
    /**
     * Set by a release less than 1 s after the accepted press; while true, moves are ignored until
     * the next accepted press clears it.
     */
    private Boolean isRecordTimeTooShort = false;
    private final int MIN_AUDIO_MESSAGE_DURATION = 1;  //单条语音消息的最小时长，单位是s
    /**
     * Starting at 0 lets the first press pass the 1000 ms gap check; only accepted presses update
     * it, so a rejected press does not push the window forward.
     */
    private Long lastRecordAudioStartTime = 0l;  //上次语音录制开始的时间

    /**
     * What codes routed by handleMessage: START comes from the delayed press, START_COUNT from
     * onAudioRecordStart, REFRESH_VOLUME, STOP and ERROR from the other protected methods,
     * POLL_OVERTIME reschedules itself, and STOP_RECORD_DALY comes from release, cancel or a
     * rejected press.
     */
    private final int MSG_AUDIO_RECORD_START = 0x01;
    private final int MSG_AUDIO_RECORD_REFRESH_VOLUME = 0x11;
    private final int MSG_AUDIO_RECORD_STOP = 0x02;
    private final int MSG_AUDIO_RECORD_ERROR = 0x03;
    private final int MSG_AUDIO_RECORD_POLL_OVERTIME = 0x04;
    private final int MSG_AUDIO_RECORD_STOP_RECORD_DALY = 0x05;
    private final int MSG_AUDIO_RECORD_START_COUNT = 0x06;


    /**
     * Seconds counted since the last START_COUNT; advanced once per poll tick and reset at
     * START_COUNT and at the cap.
     */
    private int audioRecordTimeCount = 0;


    public ChattingInputAudioRecordButton(Context context) {
        super(context);
    }

    public ChattingInputAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChattingInputAudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once per poll tick. Trace: count 50 becomes 51, 60 - 51 = 9 < 10, so OnCountDown(9); 59
     * becomes 60, giving OnCountDown(0); the next tick sees 60, resets to 0 and calls
     * StopRecordAudio, about 61 s after START_COUNT.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (audioRecordTimeCount < MAX_AUDIO_MESSAGE_DURATION) {
                Log.w(TAG, "runnable: audioRecordTimeCount: " + audioRecordTimeCount);

                audioRecordTimeCount++;
                //倒计时
                if (MAX_AUDIO_MESSAGE_DURATION - audioRecordTimeCount < 10) {
                    if (onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.OnCountDown(MAX_AUDIO_MESSAGE_DURATION - audioRecordTimeCount);
                    }
                }

                if (onAudioRecordButtonListener != null) {
                    // Reports the elapsed count on every tick below the cap, including ticks that
                    // also sent OnCountDown.
                    onAudioRecordButtonListener.OnRecordCountDown(audioRecordTimeCount);
                }
            } else {
                Log.i(TAG, "runnable: audioRecordTimeCount: " + audioRecordTimeCount);

                audioRecordTimeCount = 0;

                if (onAudioRecordButtonListener != null) {
                    onAudioRecordButtonListener.StopRecordAudio();
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the view; callbacks sent from here run on that thread whatever thread called the
     * protected onAudioRecord* methods.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fires 500 ms after an accepted press unless a stop message removes it first, so
                // a quick tap never reaches OnStartCount.
                case MSG_AUDIO_RECORD_START:
                    android.util.Log.d("TAG-AUDIO", "handleMessage: MSG_AUDIO_RECORD_START: ");

                    if (onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.OnStartCount();
                    }


                    break;

                case MSG_AUDIO_RECORD_REFRESH_VOLUME:
                    android.util.Log.d("TAG-AUDIO", "handleMessage: MSG_AUDIO_RECORD_REFRESH_VOLUME: ");

                    int volume = msg.arg1;

                    if (onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.OnRefreshVolume(volume);
                    }

                    break;
                // Clearing the poll and the Runnable first keeps the counter from ticking or
                // calling StopRecordAudio after the recording has ended.
                case MSG_AUDIO_RECORD_STOP:
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);

                    String filePath = (String) msg.obj;
                    int currentRecordTime = msg.arg1;
                    android.util.Log.d("TAG-AUDIO", "handleMessage: " +
                            "filePath: " + filePath + ", currentRecordTime:" + currentRecordTime +
                            ", isCancelRecordAudio:" + isCancelRecordAudio);

                    // Example: recordTime 3 and not cancelled gives OnSuccess; recordTime 0
                    // deletes the file and sends OnFail; the cancel flag deletes it and sends
                    // OnCancel at any duration. Both else-branch callbacks fire only if the file
                    // exists.
                    if (MIN_AUDIO_MESSAGE_DURATION <= currentRecordTime  && !isCancelRecordAudio) {
                        if (onAudioRecordButtonListener != null) {
                            onAudioRecordButtonListener.OnSuccess(filePath, currentRecordTime);
                        }
                    }else {
                        File file = new File(filePath);
                        if (file.exists()) {
                            Log.e(TAG, "delete current file: " + filePath);

                            // 删除
                            boolean deleteOriginalFile = file.delete();
                            Log.e(TAG, "delete current file return " + deleteOriginalFile);

                            if (isCancelRecordAudio) {
                                if (onAudioRecordButtonListener != null) {
                                    onAudioRecordButtonListener.OnCancel();
                                }
                            } else if (MIN_AUDIO_MESSAGE_DURATION > currentRecordTime) {  //时间太短的音频就会被删除
                                if (onAudioRecordButtonListener != null) {
                                    onAudioRecordButtonListener.OnFail("语音时间太短");
                                }
                            }
                        }
                    }

                    break;
                case MSG_AUDIO_RECORD_ERROR:
                    android.util.Log.d("TAG-AUDIO", "handleMessage: MSG_AUDIO_RECORD_ERROR: ");

                    // Same cleanup as a normal finish; the listener gets an empty reason.
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);

                    if (onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.OnFail("");
                    }

                    break;

                case MSG_AUDIO_RECORD_POLL_OVERTIME:
                    android.util.Log.d("TAG-AUDIO", "handleMessage: MSG_AUDIO_RECORD_POLL_OVERTIME: ");

                    // Removing the pending tick before sending a new one keeps at most one tick
                    // queued, so the count advances once per second.
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);

                    handler.post(runnable);
                    handler.sendEmptyMessageDelayed(MSG_AUDIO_RECORD_POLL_OVERTIME, 1000);
                    break;
                case MSG_AUDIO_RECORD_STOP_RECORD_DALY:
                    android.util.Log.d("TAG-AUDIO", "handleMessage: MSG_AUDIO_RECORD_STOP_RECORD_DALY: ");

                    // Removing its own code drops duplicate stop requests from repeated releases
                    // or cancels; removing START and the poll halts the counting path.
                    handler.removeMessages(MSG_AUDIO_RECORD_STOP_RECORD_DALY);
                    handler.removeMessages(MSG_AUDIO_RECORD_START);
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);

                    // arg1 is 1 only for a press rejected by the 1000 ms check; releases and
                    // cancels send 0 and stop recording without a failure here.
                    if (msg.arg1 == 1 && onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.OnFail("");
                    }

                    if (onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.StopRecordAudio();
                    }

                    break;

                case MSG_AUDIO_RECORD_START_COUNT:

                    android.util.Log.d("TAG-AUDIO", "handleMessage: MSG_AUDIO_RECORD_START_COUNT: ");

                    // Removing before scheduling means a repeated start restarts the poll instead
                    // of adding a second one; the first tick comes 1 s later with the count back
                    // at 0.
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);

                    //开始
                    handler.sendEmptyMessageDelayed(MSG_AUDIO_RECORD_POLL_OVERTIME, 1000);

                    audioRecordTimeCount = 0;

                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private float Y_AXIS_MOVE_LAST_POSITION;


    /**
     * Returning true for every action claims the whole gesture, which is what lets MOVE, UP and
     * CANCEL reach this view after DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Fires before the rate check, so the listener hears it even for a press that is
                // then rejected with OnFail and StopRecordAudio.
                if (onAudioRecordButtonListener != null) {
                    onAudioRecordButtonListener.OnStart();
                }

                // Example: accepted press at 10000 ms, next press at 10700 ms: 700 < 1000, so this
                // press is rejected.
                if (System.currentTimeMillis() - lastRecordAudioStartTime < 1000) {  //发送语音太过频繁，阻止
                    handler.sendMessage(handler.obtainMessage(MSG_AUDIO_RECORD_STOP_RECORD_DALY, 1, 0));
                } else {

                    lastRecordAudioStartTime = System.currentTimeMillis();

                    isRecordTimeTooShort = false;
                    isCancelRecordAudio = false;

                    handler.sendEmptyMessageDelayed(MSG_AUDIO_RECORD_START, 500); //延时500ms之后才开始计时

                    Y_AXIS_MOVE_LAST_POSITION = event.getY();

                    if (onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.onStartFinish();
                    }

                    android.util.Log.d(TAG, "MotionEvent.ACTION_DOWN: event.getY(): " + event.getY() + ", Y_AXIS_MOVE_LAST_POSITION: " + Y_AXIS_MOVE_LAST_POSITION);
                }


                break;

            case MotionEvent.ACTION_MOVE:

                if (isRecordTimeTooShort) {
                    return true;
                }

                // Callbacks fire only when the finger crosses the boundary between the previous Y
                // and this one. Example: previous -80, now -120: crossed upward, so the flag is
                // set and the tip shown; further moves above it repeat nothing.
                if (event.getY() <= Y_AXIS_MOVE_BOUNDARY) {
                    if (Y_AXIS_MOVE_LAST_POSITION > Y_AXIS_MOVE_BOUNDARY) {
                        isCancelRecordAudio = true;

                        if (onAudioRecordButtonListener != null) {
                            onAudioRecordButtonListener.OnShowCancelTip();
                        }
                    }

                } else {
                    if (Y_AXIS_MOVE_LAST_POSITION <= Y_AXIS_MOVE_BOUNDARY) {
                        isCancelRecordAudio = false;

                        if (onAudioRecordButtonListener != null) {
                            onAudioRecordButtonListener.OnHideCancleTip();
                        }
                    }
                }

                // Updated after the checks because they compare against the previous event's Y.
                Y_AXIS_MOVE_LAST_POSITION = event.getY();

                android.util.Log.d(TAG, "MotionEvent.ACTION_MOVE: event.getY(): " + event.getY() + ", Y_AXIS_MOVE_LAST_POSITION:" + Y_AXIS_MOVE_LAST_POSITION);

                break;

            case MotionEvent.ACTION_UP:

                // A release within 1 s of the accepted press fails with an empty reason and clears
                // the cancel flag; this is separate from MIN_AUDIO_MESSAGE_DURATION, which the
                // finish message checks against the recorder's duration.
                if (System.currentTimeMillis() - lastRecordAudioStartTime < 1000) {  //发送语音太过频繁，阻止
                    if (onAudioRecordButtonListener != null) {
                        onAudioRecordButtonListener.OnFail("");
                    }

                    isCancelRecordAudio = false;
                    isRecordTimeTooShort = true;
                } else {
                    isRecordTimeTooShort = false;

                    // The release position overrides the flag left by the last move.
                    if (event.getY() <= Y_AXIS_MOVE_BOUNDARY) {
                        isCancelRecordAudio = true;
                    } else {
                        isCancelRecordAudio = false;
                    }
                }

                // Remove-then-send keeps a single stop request queued; its handler clears pending
                // start and poll work and calls StopRecordAudio.
                handler.removeMessages(MSG_AUDIO_RECORD_STOP_RECORD_DALY);
                //停止语音录制并反馈结果
                handler.sendEmptyMessage(MSG_AUDIO_RECORD_STOP_RECORD_DALY);

                Y_AXIS_MOVE_LAST_POSITION = event.getY();
                android.util.Log.d(TAG, "MotionEvent.ACTION_UP: event.getY(): " + event.getY() + ", Y_AXIS_MOVE_LAST_POSITION: " + Y_AXIS_MOVE_LAST_POSITION);

                break;

            case MotionEvent.ACTION_CANCEL:
                // Unless a new press resets the flag, a later finish message deletes the file and
                // reports OnCancel.
                isCancelRecordAudio = true;
                handler.removeMessages(MSG_AUDIO_RECORD_STOP_RECORD_DALY);
                handler.sendEmptyMessage(MSG_AUDIO_RECORD_STOP_RECORD_DALY);
                break;

            default:
                break;
        }
        return true;
    }


    /**
     * Starts the elapsed-seconds poll through START_COUNT.
     */
    protected void onAudioRecordStart() {
        handler.sendEmptyMessage(MSG_AUDIO_RECORD_START_COUNT);
    }

    protected void onAudioRecordRefreshVolume(int volume) {
        //录音进行中
        Message msg = Message.obtain();
        msg.what = MSG_AUDIO_RECORD_REFRESH_VOLUME;
        msg.arg1 = volume;
        handler.sendMessage(msg);
    }

    /**
     * recordTime travels in arg1 and the path in obj; the handler compares recordTime with
     * MIN_AUDIO_MESSAGE_DURATION.
     */
    protected void onAudioRecordFinish(String filePath, int recordTime) {
        //录音结束
        Message msg = Message.obtain();
        msg.what = MSG_AUDIO_RECORD_STOP;
        msg.arg1 = recordTime;
        msg.obj = filePath;
        handler.sendMessage(msg);
    }

    protected void onAudioRecordError(Exception e) {
        //录音出错
        Message msg = Message.obtain();
        msg.what = MSG_AUDIO_RECORD_ERROR;
        msg.obj = e;
        handler.sendMessage(msg);
    }

    public OnAudioRecordListener onAudioRecordButtonListener;

    public void setOnAudioRecordButtonListener(OnAudioRecordListener onAudioRecordButtonListener) {
        this.onAudioRecordButtonListener = onAudioRecordButtonListener;
    }

    /**
     * OnStart, onStartFinish, the cancel-tip pair and the quick-release OnFail are called straight
     * from onTouchEvent; every other callback goes through the handler.
     */
    public interface OnAudioRecordListener {
        void OnSuccess(String filePath,  int recordTime);

        void OnFail(String error);

        void OnRefreshVolume(int vol);

        void StopRecordAudio();

        void OnCountDown(int timer);

        void OnShowCancelTip();

        void OnHideCancleTip();

        void OnCancel();

        void OnRecordCountDown( int recordCountDownTime);

        void OnStart();

        void onStartFinish();

        void OnStartCount();
    }

}

/*
 * Checks the hold-to-record button inside the chat input bar by feeding it touch events and
 * driving the main looper by hand. The test also reports the recorder's start and finish itself
 * through the bar. Callbacks land in the shared heard list and seconds field, which the asserts
 * read. One test covers sliding up to cancel, then a second hold that runs to the limit and is
 * sent. Another covers a system-cancelled touch, and a third covers a volume update that arrives
 * just as a second tick is due.
 */
package com.jd.dh.uichat_input.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Hold to record, seconds counted, slide up to cancel; the next hold is not cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ChattingInputAudioRecordButtonTest {

    /**
     * Callback names in arrival order; only start, count, cancel tip, hide tip, stop, cancel,
     * success and fail are recorded, so volume and countdown callbacks never show up in the
     * asserted lists.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Last value passed to OnRecordCountDown, the seconds counted so far.
     */
    private int seconds;

    private ChattingInputControlView bar() {
        // A fresh activity and bar per call, so tests share only the two fields above.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingInputControlView bar = new ChattingInputControlView(activity);
        bar.setAudioRecordButtonListener(new ChattingInputAudioRecordButton.OnAudioRecordListener() {
            public void OnSuccess(String filePath, int recordTime) { heard.add("success " + recordTime); }

            public void OnFail(String error) { heard.add("fail " + error); }

            public void OnRefreshVolume(int vol) { }

            public void StopRecordAudio() { heard.add("stop"); }

            public void OnCountDown(int timer) { }

            public void OnShowCancelTip() { heard.add("cancel tip"); }

            public void OnHideCancleTip() { heard.add("hide tip"); }

            public void OnCancel() { heard.add("cancel"); }

            public void OnRecordCountDown(int recordCountDownTime) { seconds = recordCountDownTime; }

            public void OnStart() { heard.add("start"); }

            public void onStartFinish() { }

            public void OnStartCount() { heard.add("count"); }
        });
        return bar;
    }

    /**
     * Down time and event time are both now, x is fixed at 10, and y is in the button's own
     * coordinates, so a negative y lies above it.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void holdCountsSecondsAndSlidingUpCancelsTheRecording() throws Exception {
        ChattingInputControlView bar = bar();
        ChattingInputAudioRecordButton button = bar.findViewById(com.jd.dh.uichat_input.R.id.uichat_input_audio_record_button);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20));
        // Lets the button's delayed work after the press run; the test then reports the recorder
        // start itself.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        bar.onAudioRecordStart();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // 3100 ms runs three one-second ticks, leaving seconds at 3.
        assertEquals(3, seconds);
        Thread.sleep(1000); // the button tells a quick release from the wall clock

        // Sliding to y -150 raises the cancel tip before the release at the same height.
        button.onTouchEvent(touch(MotionEvent.ACTION_MOVE, -150));
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, -150));
        ShadowLooper.idleMainLooper();
        File recording = File.createTempFile("voice", ".amr");
        // The finish report comes after the cancel, and the file it names is deleted, as
        // assertFalse checks.
        bar.onAudioRecordFinish(recording.getAbsolutePath(), 3);
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("start", "count", "cancel tip", "stop", "cancel"), heard);
        assertFalse(recording.exists());

        // the next recording, held without moving until the 60 s limit stops it, is sent
        heard.clear();
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        bar.onAudioRecordStart();
        // 61100 ms carries the hold past the 60 s limit; with no movement there is no cancel tip,
        // and the finished file is sent.
        ShadowLooper.idleMainLooper(61100, TimeUnit.MILLISECONDS);
        File held = File.createTempFile("voice", ".amr");
        bar.onAudioRecordFinish(held.getAbsolutePath(), 60);
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("start", "count", "stop", "success 60"), heard);
    }

    @Test
    public void aTouchThatTheSystemCancelsCancelsTheRecording() throws Exception {
        ChattingInputControlView bar = bar();
        ChattingInputAudioRecordButton button = bar.findViewById(com.jd.dh.uichat_input.R.id.uichat_input_audio_record_button);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        bar.onAudioRecordStart();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);

        // A system cancel at y 20, with no slide, still ends in stop and cancel, but without a
        // cancel tip.
        button.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 20));
        ShadowLooper.idleMainLooper();
        File recording = File.createTempFile("voice", ".amr");
        bar.onAudioRecordFinish(recording.getAbsolutePath(), 2);
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("start", "count", "stop", "cancel"), heard);
        assertFalse(recording.exists());
    }

    @Test
    public void aVolumeUpdateDoesNotSwallowASecond() {
        ChattingInputControlView bar = bar();
        bar.onAudioRecordStart();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // No press came first, and heard stays empty, so starting this way reports neither start
        // nor count.
        assertEquals(1, seconds);
        // the next tick is due when a volume update arrives
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // advanceBy moves the clock without running the queued tick, so the volume update runs
        // first; seconds must still reach 2 once the looper idles.
        bar.onAudioRecordRefreshVolume(5);
        ShadowLooper.idleMainLooper();
        assertEquals(2, seconds);
        assertTrue(heard.isEmpty());
    }
}

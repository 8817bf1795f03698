/*
 * Builds three centred white text lines in code over a rounded, translucent dark background:
 * recording time, a volume bar and a tip. Callers drive it: setRecodeTimeText with elapsed
 * seconds, showRecordingVolume with the level, showRecodeCancelIcon to swap the bar for the cancel
 * sign and showRecordingAudioAnimation to bring the bar back; setTipTextState picks the tip. While
 * the cancel sign is shown, volume updates are ignored.
 */
package com.jd.dh.uichat_recode.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.uichat_recode.entry.ChattingTipTextState;

import java.util.Locale;

/**
 * The panel shown over the chat while a voice message is recorded: the recording time, a volume
 * bar (or the cancel sign) and a tip line.
 */
public class ChattingRecodeIndicatorView extends LinearLayout {

    /**
     * Cell count of the volume bar and the top of the accepted volume range.
     */
    private static final int VOLUME_STEPS = 7;
    private final TextView timeText;
    private final TextView volumeText;
    private final TextView tipText;
    private boolean cancelShown;

    public ChattingRecodeIndicatorView(Context context) {
        this(context, null);
    }

    public ChattingRecodeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB3000000);
        // 12 dp converted to px with the screen density, e.g. 36 px at density 3.
        bg.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        setBackground(bg);
        timeText = addText(16);
        volumeText = addText(24);
        tipText = addText(13);
        setTipTextState(ChattingTipTextState.STATE_DEFAULT, 0);
    }

    private TextView addText(int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setRecodeTimeText(int second) {
        // Minutes and zero-padded seconds, e.g. 75 gives "1:15"; Locale.US keeps the digits ASCII.
        timeText.setText(String.format(Locale.US, "%d:%02d", second / 60, second % 60));
    }

    /**
     * @param volume 0..7
     */
    public void showRecordingVolume(int volume) {
        if (cancelShown) {
            return;
        }
        // Clamps to 0..7 and draws that many bars padded with dots, e.g. 3 gives "|||....", and 9
        // gives seven bars.
        int level = Math.max(0, Math.min(VOLUME_STEPS, volume));
        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < VOLUME_STEPS; i++) {
            bar.append(i < level ? '|' : '.');
        }
        volumeText.setText(bar);
    }

    public void showRecodeCancelIcon() {
        cancelShown = true;
        volumeText.setText("\u21B6");
    }

    public void showRecordingAudioAnimation() {
        // Cleared before redrawing, else showRecordingVolume would return early and the cancel
        // sign would stay.
        cancelShown = false;
        showRecordingVolume(0);
    }

    public void setTipTextState(ChattingTipTextState state, int secondCountDown) {
        switch (state) {
            case STATE_CANCEL:
                tipText.setText("松开手指，取消发送");
                tipText.setBackgroundColor(0xFFE0463E);
                break;
            case STATE_TIME:
                // Only this state uses secondCountDown; the others ignore it.
                tipText.setText(secondCountDown + "秒后将结束录音");
                tipText.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                tipText.setText("手指上滑，取消发送");
                tipText.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }
}

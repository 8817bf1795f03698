/*
 * Builds a small floating window whose only content is a time label, sized by the caller and
 * placed at the right screen edge, 80dp from the top. While it is showing, it is registered on the
 * EventBus and refreshes the label from the manager's callTime; a tap is passed to the listener
 * set through setWindowClickListener.
 */
package com.jd.lib.avsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.ui.view.BaseWindow;
import com.jd.lib.avsdk.utils.DpiUtils;
import com.jd.lib.avsdk.utils.RtcUtils;

import de.greenrobot.event.EventBus;

/**
 * The floating window of an audio call (or a video call without remote video): shows the call
 * time; a tap goes back to the call screen.
 */
public class JDRtcVoiceWindow extends BaseWindow {

    public interface WindowClickListener {
        void onClick(Context context, View v);
    }

    private final String instanceId;
    private final TextView timeView;
    private WindowClickListener listener;

    public JDRtcVoiceWindow(Context context, int width, int height, String instanceId) {
        super(context);
        this.instanceId = instanceId;
        timeView = new TextView(mContext);
        timeView.setGravity(Gravity.CENTER);
        timeView.setBackgroundColor(Color.WHITE);
        timeView.setTextColor(Color.parseColor("#333333"));
        timeView.setText("等待接听");
        setContentView(timeView);
        setLayoutParams(width, height);
        // The left edge is the screen width minus the window width, so the right sides line up: a
        // 1080px screen and a 200px window give x 880.
        setPosition(DpiUtils.screenWidth() - width, DpiUtils.dip2px(mContext, 80));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    listener.onClick(mContext, v);
                }
            }
        });
    }

    public void setWindowClickListener(WindowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Registers only when super.show actually added the view, and never twice, so repeated
        // show calls do not register again.
        if (isShowing() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        // Unregisters before removing the view, so no time event reaches a dismissed window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    public void onEventMainThread(Object event) {
        // Receives every posted event but acts only on the string UpdateWindowTime.
        if ("UpdateWindowTime".equals(event)) {
            timeView.setText(RtcUtils.formatTime(JDConferenceManager.getInstance(instanceId).getState().callTime));
        }
    }
}

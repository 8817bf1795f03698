/*
 * Plain holder of input bar settings with their defaults. Its fields cover the edit box, the send
 * button, the three states of the hold-to-talk button, the function and mode-switch icons, and
 * switches for audio, the function drawer and @mentions; every value can be overwritten before it
 * is read.
 */
package com.jd.jdh_chat.ui.config;

import android.graphics.Color;

import com.jd.dh.jdh_chat.R;
import com.jd.jdh_chat.ui.style.JDHInputAudioTipStyle;

/**
 * Settings of the input bar (sizes in dp, text sizes in sp).
 */
public class JDHInputConfig {
    public int inputEditBgRes;
    public int inputEditPaddingLeft = 8;
    public int inputEditPaddingTop = 6;
    public int inputEditPaddingRight = 8;
    public int inputEditPaddingBottom = 6;
    public int inputTextSize = 16;
    public int inputEditMaxLines = 4;
    public int inputEditMaxLength = 1000;
    public String inputEditHide = "";
    public boolean hasAudio = true;
    public boolean hasFunction = true;
    /**
     * The open and close icons default to the same drawable, so the function icon looks the same
     * in both states unless one of them is set.
     */
    public int inputFunctionOpenResId = R.drawable.jdh_input_function_ic;
    public int inputFunctionCloseResId = R.drawable.jdh_input_function_ic;
    public boolean needInputMic;
    public int sendButtonPadding = 12;
    public int sendButtonHeight = 32;
    public int sendButtonBgRes;
    public int sendButtonTextColor = Color.parseColor("#2E6BE6");
    public int sendButtonTextSize = 15;
    public String sendButtonText = "发送";
    /**
     * One style per state of the hold-to-talk button: idle, pressed, and pressed while cancelling;
     * all three start with background 0.
     */
    public JDHInputAudioTipStyle defaultAudioTipStyle = new JDHInputAudioTipStyle(0, "按住 说话", Color.parseColor("#333333"), 15);
    public JDHInputAudioTipStyle pressedAudioTipStyle = new JDHInputAudioTipStyle(0, "松开 结束", Color.parseColor("#333333"), 15);
    public JDHInputAudioTipStyle cancelAudioTipStyle = new JDHInputAudioTipStyle(0, "松开手指，取消发送", Color.parseColor("#E0463E"), 15);
    public boolean useAt;
    public int inputSwitchAudioResId = R.drawable.jdh_input_keyboard_ic;
    public int inputSwitchKeyboardResId = R.drawable.jdh_input_voice_ic;
}

package com.jd.jdh_chat.ui.style;

/**
 * Look of the hold-to-talk button in one of its states.
 */
public class JDHInputAudioTipStyle {
    public int background;
    public String text;
    public int textColor;
    public int textSize;

    public JDHInputAudioTipStyle(int background, String text, int textColor, int textSize) {
        this.background = background;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
    }
}

package com.jd.jdh_chat.ui.style;

/**
 * Text size (sp) and colour; 0 means the default of where it is used.
 */
public class JDHBaseTextStyle {
    public int textSize;
    public int textColor;
}

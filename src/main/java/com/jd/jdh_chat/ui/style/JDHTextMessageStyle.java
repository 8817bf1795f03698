package com.jd.jdh_chat.ui.style;

/**
 * Look of a text message bubble (sizes in dp).
 */
public class JDHTextMessageStyle extends JDHBaseTextStyle {
    public int leftPadding = 12;
    public int topPadding = 9;
    public int rightPadding = 12;
    public int bottomPadding = 9;
    public int backgroundRes;
    public int textLinkColor = 0xFF2E6BE6;
    public int lineSpacing = 2;
    public int marginOfHeader = 8;
}

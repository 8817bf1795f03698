package com.jd.jdh_chat.ui.style;

/**
 * Look of a message's avatar block (sizes in dp).
 */
public class JDHMessageHeaderStyle {
    public int headerSize = 40;
    public int avatarSize = 40;
    public int avatarBorderWidth;
    public boolean avatarBorderOverlay;
    public int avatarBorderColor;
    public int levelSize;
    public int levelMargin;
}

package com.jd.jdh_chat.ui.style;

/**
 * Look of the link tip under a text message (sizes in dp, icon url).
 */
public class JDHMessageTextLinkTipStyle extends JDHBaseTextStyle {
    public int textLinkTipTopMargin = 4;
    public String textLinkTipLeftIcon;
    public int textLinkTipLeftIconSize = 14;
}

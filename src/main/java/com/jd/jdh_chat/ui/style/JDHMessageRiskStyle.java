package com.jd.jdh_chat.ui.style;

/**
 * Look of the risk tip under a message (margin in dp).
 */
public class JDHMessageRiskStyle extends JDHBaseTextStyle {
    public int riskTopMargin = 4;
}

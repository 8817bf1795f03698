package com.jd.jdh_chat.ui.entry;

/**
 * Look of one text label of a card (from the card template's JSON): size in sp, colour "#RRGGBB",
 * bold, line limit.
 */
public class JDHUnifiedCardLabelStyle {
    public float textSize;
    public String textColor;
    public boolean bold;
    public int maxLines;
}

package com.jd.jdh_chat.ui.entry;

/**
 * One tag of the strip above the input: its text and what a tap does.
 */
public class JDHChatTagEntry {
    public String text;
    public Runnable onClick;

    public JDHChatTagEntry(String text, Runnable onClick) {
        this.text = text;
        this.onClick = onClick;
    }
}

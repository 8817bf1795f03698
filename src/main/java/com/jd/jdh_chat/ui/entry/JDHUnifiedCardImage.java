package com.jd.jdh_chat.ui.entry;

/**
 * One picture of a card template: its url and size in dp.
 */
public class JDHUnifiedCardImage {
    public String url;
    public int width;
    public int height;
}

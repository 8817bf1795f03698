package com.jd.jdh_chat.ui.config;

/**
 * Tag strip above the input: height and bottom margin in dp, background colour.
 */
public class JDHTagConfig {
    public int tagHeight = 40;
    public int bottomMargin = 0;
    public int backgroundColor = 0xFFF5F5F5;
}

package com.jd.jdh_chat.ui.enums;

/**
 * The card layouts a custom (template) message can be shown in.
 */
public enum UnifiedCardType {
    IMG_TEXT,
    INTRO_TEXT
}

package com.jd.jdh_chat.ui.entry;

import com.jd.jdh_chat.ui.enums.UnifiedCardType;

/**
 * A registered card template: its layout type and its style JSON.
 */
public class JDHUnifiedCardInfoWrapper {
    public UnifiedCardType unifiedCardType;
    public String unifiedCardStyle;

    public JDHUnifiedCardInfoWrapper(UnifiedCardType unifiedCardType, String unifiedCardStyle) {
        this.unifiedCardType = unifiedCardType;
        this.unifiedCardStyle = unifiedCardStyle;
    }
}

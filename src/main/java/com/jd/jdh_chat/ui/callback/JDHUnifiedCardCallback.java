package com.jd.jdh_chat.ui.callback;

import com.google.gson.JsonObject;
import com.jd.jdh_chat.ui.enums.UnifiedCardType;

/**
 * Tells which card layout a registered card template uses (null: the template is not shown).
 */
public interface JDHUnifiedCardCallback {
    UnifiedCardType mapCardType(JsonObject templateInfo);
}

package com.jd.jdh_chat.ui.callback;

import android.content.Context;

/**
 * Lets the app handle a tap on a card; true means handled (the card's link is not opened).
 */
public interface JDHUnifiedCardInterceptCallback {
    boolean onCardClicked(Context context, String cardJson, String navProtocol, String eventId, String nativeId);
}

package com.jd.health.laputa.platform.core.card;

import com.jd.health.laputa.dataparser.concrete.Card;

/**
 * The base of custom Laputa cards; a card that loads its own content reports the result here.
 */
public class LaputaCard extends Card {
    /**
     * @param loadResult 0 on success
     * @param error      the message of a failure
     */
    public void loadComplete(int loadResult, String error) {
        notifyDataChange();
    }
}

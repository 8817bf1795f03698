package com.jd.health.laputa.platform.core.card;

import com.jd.health.laputa.dataparser.concrete.Card;

/**
 * The base of custom Laputa cards; a card that loads its own content reports the result here.
 */
public class LaputaCard extends Card {
    public static final int LOAD_SUCCESS = 0;
    public boolean loaded;
    public boolean loading;

    /**
     * @param loadResult 0 on success
     * @param error      the message of a failure
     */
    public void loadComplete(int loadResult, String error) {
        loading = false;
        loaded = loadResult == LOAD_SUCCESS;
        notifyDataChange();
    }
}

package com.jd.lib.avsdk.event;

/**
 * Whether the loudspeaker is on, and whether the speaker button may be used (not with a headset).
 */
public class HandsFreeEvent {
    private final boolean handsFree;
    private final boolean clickable;

    public HandsFreeEvent(boolean handsFree, boolean clickable) {
        this.handsFree = handsFree;
        this.clickable = clickable;
    }

    public boolean isHandsFree() {
        return handsFree;
    }

    public boolean isClickable() {
        return clickable;
    }
}

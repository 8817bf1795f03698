package com.jd.dh.uichat_recode.entry;

/**
 * What the tip line of the recording indicator says: slide-up-to-cancel (default), release to
 * cancel, or the seconds left.
 */
public enum ChattingTipTextState {
    STATE_DEFAULT,
    STATE_CANCEL,
    STATE_TIME
}

package com.jd.health.laputa.platform.bean;

/**
 * A page's dialog opened or closed (mOnlyShow: only show the queue again).
 */
public class DialogEvent {
    public String mPageId;
    public boolean mIsShowing;
    public boolean mOnlyShow;

    public DialogEvent(String pageId, boolean isShowing) {
        mPageId = pageId;
        mIsShowing = isShowing;
    }
}

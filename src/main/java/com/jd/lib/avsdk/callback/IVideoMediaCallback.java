package com.jd.lib.avsdk.callback;

/**
 * The video media events ConferenceCallback hands to the 1:1 call manager.
 */
public interface IVideoMediaCallback {
    void onMediaVideoJoined(int audioUid);

    void onMediaVideoLeaved(int audioUid, int videoUid);

    void onMediaVideoMyShare(boolean open, int index);

    void onVideoSourceAdded(int audioUid, long videoUid);

    void onVideoSourceRemoving(int audioUid, long videoUid);
}

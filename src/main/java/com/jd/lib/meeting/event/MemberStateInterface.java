package com.jd.lib.meeting.event;

import com.jd.lib.avsdk.model.UserInfo;

/**
 * Member changes found by a state sync: video, online, offline, new, self, and whether one may speak.
 */
public interface MemberStateInterface {
    void handleVideo(UserInfo item);

    void handleToOnline(UserInfo item);

    void handleToOffline(UserInfo item, int currentMps);

    void handleAddNew(UserInfo item);

    void handleSelf();

    void handleVoice(boolean bCanSpeak);
}

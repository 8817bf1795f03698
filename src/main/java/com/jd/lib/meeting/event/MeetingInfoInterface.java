package com.jd.lib.meeting.event;

import android.widget.ImageView;

import org.json.JSONObject;

/**
 * The host's side of meeting info: member avatars, the invite's user data, and dial-out numbers.
 */
public interface MeetingInfoInterface {
    void onMemberAvatarLoad(String pin, String appId, ImageView imageView);

    void onMeetingInviteInfo(JSONObject userData);

    void onMeetingOutCall(String number);
}

package com.jd.lib.meeting.event;

import android.app.Activity;

import com.jd.lib.meeting.model.MemberData;

import org.json.JSONObject;

/**
 * The host's side of adding members: the router messages, picking members, and the picked result.
 */
public interface MemberAddInterface {
    void onRouterCallback(JSONObject jsonObject);

    void onMemberAddResult(MemberData memberData);

    void onConferenceMemberAdd(Activity activity, MemberData memberData);
}

/*
 * Declares the endpoint events a call manager must handle. These cover registration and signal
 * connection results, each failure carrying an error code with a description, and the conference
 * lifecycle keyed by ConferenceId. They also include invites and their cancellation, member state
 * syncs, media and call events, audio device changes, and peer text messages.
 */
package com.jd.lib.avsdk.callback;

import com.jd.jdrtc.ConferenceCallEvent;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceInfo;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.InviteInfo;
import com.jd.jdrtc.MediaEvent;
import com.jd.jdrtc.MemberStatusList;

/**
 * The endpoint events ConferenceCallback hands to the 1:1 call manager.
 */
public interface IEndpointCallback {
    void onRegisterSuccess();

    /**
     * A failure comes as a numeric code with a text description; onSignalDisconnected carries the
     * same pair.
     */
    void onRegisterFailureWithInfo(int error_code, String error_desc);

    void onSignalConnected();

    void onSignalDisconnected(int error_code, String error_desc);

    void onConferenceJoined(ConferenceId conferenceId);

    /**
     * Leaving a conference and cancelling an invite both report a hangup code with its text.
     */
    void onConferenceLeaved(ConferenceId conferenceId, int hangupCode, String hangupInfo);

    void onApplyConferenceIdResult(ConferenceId conferenceId, ConferenceInfo conferenceInfo);

    void onConferenceRemove(ConferenceId conferenceId);

    void onConferenceInvite(InviteInfo inviteInfo);

    void onConferenceInviteCancel(ConferenceId conferenceId, int hangupCode, String hangupInfo);

    /**
     * A single sync carries a state value with the member list; onConferenceSyncAllState carries
     * the list alone.
     */
    void onConferenceSyncState(ConferenceId conferenceId, MemberStatusList memberStatusList, int state);

    void onConferenceSyncAllState(ConferenceId conferenceId, MemberStatusList memberStatusList);

    void onMediaEvent(ConferenceId conferenceId, MediaEvent mediaEvent);

    void onConferenceCallEvent(ConferenceId conferenceId, ConferenceCallEvent conferenceCallEvent);

    void onAudioDeviceChange(String selectAudioDevice, String availableAudioDevices);

    void OnMsgFromPeer_Message(ConferenceMember conferenceMember, String message);
}

// RTC engine stand-in: the engine's endpoint callback (a director class: the app overrides what it handles; the switchboard calls these).
package com.jd.jdrtc;

public class EndpointCallback {
    public void OnRegisterSuccess() {
    }

    public void OnRegisterFailureWithInfo(int i, String s) {
    }

    public void OnSignalConnected() {
    }

    public void OnSignalDisconnected(int i, String s) {
    }

    public void OnDeskShareInitBy(ConferenceId conferenceId, DeskshareInviteInfo deskshareInviteInfo) {
    }

    public void OnDeskShareJoined(ConferenceId conferenceId, Deskshare_Mode deskshareMode) {
    }

    public void OnDeskShareLeaved(ConferenceId conferenceId, int i, String s) {
    }

    public void OnDeskShareRemove(ConferenceId conferenceId) {
    }

    public void OnConferenceJoined(ConferenceId conferenceId) {
    }

    public void OnConferenceLeaved(ConferenceId conferenceId, int i, String s) {
    }

    public void OnApplyConferenceIdResult(ConferenceId conferenceId, ConferenceInfo conferenceInfo) {
    }

    public void OnConferenceRemove(ConferenceId conferenceId) {
    }

    public void OnConferenceChangeRole(ConferenceId conferenceId, ConferenceMember conferenceMember, MemberRole memberRole) {
    }

    public void OnConferenceInvite(InviteInfo inviteInfo) {
    }

    public void OnConferenceQueryInfo(ConferenceId conferenceId, ConferenceInfo conferenceInfo) {
    }

    public void OnConferenceSyncState(ConferenceId conference_id, MemberStatusList memberstatus_list, int source) {
    }

    public void OnConferenceSyncAllState(ConferenceId conferenceId, MemberStatusList memberStatusList) {
    }

    public void OnConferenceDesktopSyncState(ConferenceId conferenceId, MemberStatusList memberStatusList, int i) {
    }

    public void OnConferenceMuteByOther(ConferenceId conferenceId, ConferenceMember conferenceMember, boolean b) {
    }

    public void OnConferenceInviteFailure(ConferenceId conferenceId, ConferenceMember conferenceMember, int i) {
    }

    public void OnQueryMemberResult(ConferenceId conferenceId, ConferenceMemberList conferenceMemberList, short i) {
    }

    public void OnAddMemberResult(ConferenceId conferenceId, ConferenceMember conferenceMember, int i, String s) {
    }

    public void OnDeleteMemberResult(ConferenceId conferenceId, ConferenceMember conferenceMember, int i, String s) {
    }

    public void OnAddMemberByOther(ConferenceId conferenceId, ConferenceMember conferenceMember, ConferenceMember conferenceMember1, ConferenceInfo conferenceInfo) {
    }

    public void OnDeleteMemberByOther(ConferenceId conferenceId, ConferenceMember conferenceMember, ConferenceMember conferenceMember1) {
    }

    public void OnModifyResult(ConferenceId conferenceId, ConferenceMember conferenceMember, ConferenceInfo conferenceInfo, StringList stringList, int i) {
    }

    public void OnConferenceListRelatedResult(ConferenceInfoList conferenceInfoList, ConferenceMember conferenceMember) {
    }

    public void OnConferenceListRemoveResult(ConferenceIdList conferenceIdList, String s) {
    }

    public void OnDeleteConference(ConferenceId conferenceId, ConferenceMember conferenceMember) {
    }

    public void OnDeleteConferenceResult(ConferenceId conferenceId, int i) {
    }

    public void OnRecordConferenceResult(ConferenceId conferenceId, boolean b, long l, String s) {
    }

    public void OnCheckPasswordResult(ConferenceId conferenceId, ConferenceMember conferenceMember, int i, ConferenceInfo conferenceInfo) {
    }

    public void OnConferenceUpdateStatus(ConferenceId conferenceId, ConferenceInfo conferenceInfo) {
    }

    public void OnConferenceDurationExpire(ConferenceId conferenceId, int i) {
    }

    public void OnCallCalling(ConferenceId conferenceId) {
    }

    public void OnConferenceInviteCancel(ConferenceId conferenceId, int i, String s) {
    }

    public void OnMediaEvent(ConferenceId conferenceId, MediaEvent mediaEvent) {
    }

    public void OnConferenceCallEvent(ConferenceId conferenceId , ConferenceCallEvent conferenceCallEvent) {
    }

    public void OnAudioDeviceChange(String i, String s1) {
    }

    public void OnQueryMemberRelationShipResult(ConferenceMember conferenceMember, ConferenceMemberRelationShipList conferenceMemberRelationShip, String s) {
    }

    public void OnMsgFromPeer_Message(ConferenceMember from, String message) {
    }

}

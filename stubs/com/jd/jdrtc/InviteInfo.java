// RTC engine stand-in: an invitation the switchboard hands to an invited member.
package com.jd.jdrtc;

public class InviteInfo {
    ConferenceId conferenceId = new ConferenceId();
    ConferenceMember from = new ConferenceMember();
    ConferenceMember owner = new ConferenceMember();
    ConferenceMediaType mediaType = ConferenceMediaType.kAudioConference;
    ConferenceType conferenceType = ConferenceType.kConferenceSingle;
    KeyValuePairList callInfos = new KeyValuePairList();

    public ConferenceId getConference_id() {
        return conferenceId;
    }

    public ConferenceMember getFrom() {
        return from;
    }

    public ConferenceMember getOwner() {
        return owner;
    }

    public ConferenceMediaType getMedia_type() {
        return mediaType;
    }

    public ConferenceType getConference_type() {
        return conferenceType;
    }

    public KeyValuePairList getCall_infos() {
        return callInfos;
    }

    public void setConference_id(ConferenceId id) {
        conferenceId = id;
    }

    public void setFrom(ConferenceMember member) {
        from = member;
    }

    public void setOwner(ConferenceMember member) {
        owner = member;
    }

    public void setMedia_type(ConferenceMediaType type) {
        mediaType = type;
    }

    public void setConference_type(ConferenceType type) {
        conferenceType = type;
    }

    public void setCall_infos(KeyValuePairList infos) {
        callInfos = infos;
    }
}

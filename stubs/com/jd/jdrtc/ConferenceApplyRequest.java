// RTC engine stand-in: request for a new conference id.
package com.jd.jdrtc;

public class ConferenceApplyRequest {
    String topic = "";
    String sid = "";
    ConferenceType conferenceType = ConferenceType.kConferenceSingle;
    ConferenceMediaType mediaType = ConferenceMediaType.kAudioConference;
    int remind;
    int pstn;
    boolean secret;
    ConferenceMode mode = ConferenceMode.kImmediateConference;
    short locked;

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setConference_type(ConferenceType type) {
        this.conferenceType = type;
    }

    public void setMedia_type(ConferenceMediaType type) {
        this.mediaType = type;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public void setPstn(int pstn) {
        this.pstn = pstn;
    }

    public void setIs_secret_conference(boolean secret) {
        this.secret = secret;
    }

    public void setMode(ConferenceMode mode) {
        this.mode = mode;
    }

    public void setLocked(short locked) {
        this.locked = locked;
    }
}

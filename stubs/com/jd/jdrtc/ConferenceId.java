// RTC engine stand-in: a conference id (the app of its holder and the number the switchboard gave it).
package com.jd.jdrtc;

public class ConferenceId {
    private String appId = "";
    private String number = "";

    public ConferenceId() {
    }

    public void Reset() {
        appId = "";
        number = "";
    }

    public void set_app_id(String value) {
        appId = value == null ? "" : value;
    }

    public String app_id() {
        return appId;
    }

    public void set_conference_number(String value) {
        number = value == null ? "" : value;
    }

    public String conference_number() {
        return number;
    }

    public String to_string() {
        return appId + ":" + number;
    }

    public boolean empty() {
        return number.isEmpty();
    }

    public ConferenceId Clone() {
        ConferenceId id = new ConferenceId();
        id.appId = appId;
        id.number = number;
        return id;
    }
}

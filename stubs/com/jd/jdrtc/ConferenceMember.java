// RTC engine stand-in: a member of a conference (user id and app).
package com.jd.jdrtc;

public class ConferenceMember {
    private String memberId = "";
    private String memberApp = "";

    public ConferenceMember() {
    }

    public ConferenceMember(String id, String app) {
        set_member_id(id);
        set_member_app(app);
    }

    public String member_id() {
        return memberId;
    }

    public String member_app() {
        return memberApp;
    }

    public void set_member_id(String value) {
        memberId = value == null ? "" : value;
    }

    public void set_member_app(String value) {
        memberApp = value == null ? "" : value;
    }

    public boolean empty() {
        return memberId.isEmpty();
    }

    public String to_string() {
        return memberId + ":" + memberApp;
    }

    String key() {
        return memberId + ":" + memberApp;
    }
}

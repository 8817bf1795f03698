package com.jd.jdh_chat.contact.entry;

/**
 * A chat member as the list shows it.
 */
public class JDHMemberInfo {
    public String pin;
    public String app;
    public String name;
    public String avatar;

    public JDHMemberInfo(String pin, String app, String name, String avatar) {
        this.pin = pin;
        this.app = app;
        this.name = name;
        this.avatar = avatar;
    }
}

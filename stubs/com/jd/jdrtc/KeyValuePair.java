// RTC engine stand-in: a key/value pair of call or member infos.
package com.jd.jdrtc;

public class KeyValuePair {
    private String key = "";
    private String value = "";

    public KeyValuePair() {
    }

    public String getKey_() {
        return key;
    }

    public void setKey_(String key) {
        this.key = key;
    }

    public String getValue_() {
        return value;
    }

    public void setValue_(String value) {
        this.value = value;
    }
}

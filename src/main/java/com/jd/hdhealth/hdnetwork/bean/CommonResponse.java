package com.jd.hdhealth.hdnetwork.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The gateway's common answer envelope: a code (0 is success) and a message.
 */
public class CommonResponse {

    private int code;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

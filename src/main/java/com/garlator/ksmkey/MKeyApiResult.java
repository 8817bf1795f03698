package com.garlator.ksmkey;

/**
 * Result of one call: a string code from MKeyMacro ("0" is success), its message and its data.
 */
public class MKeyApiResult {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

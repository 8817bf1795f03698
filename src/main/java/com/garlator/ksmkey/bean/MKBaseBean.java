package com.garlator.ksmkey.bean;

/**
 * The common part of every reply of the certificate service: ret 0 is success, msg tells why not.
 */
public class MKBaseBean {
    private int ret = -1;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}

package com.jd.dh.common.net.bean;

/**
 * A service's own answer inside the gateway envelope: code ("0000" is success), msg and data.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

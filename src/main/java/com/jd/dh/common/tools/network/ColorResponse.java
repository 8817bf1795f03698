package com.jd.dh.common.tools.network;

/**
 * The color gateway's answer: code (0 is success), success flag (null when absent), msg, echo and data.
 */
public class ColorResponse<T> {
    private final int code;
    private final Boolean success;
    private final String msg;
    private final String echo;
    private final T data;

    public ColorResponse(int code, Boolean success, String msg, String echo, T data) {
        this.code = code;
        this.success = success;
        this.msg = msg;
        this.echo = echo;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getEcho() {
        return echo;
    }

    public T getData() {
        return data;
    }
}

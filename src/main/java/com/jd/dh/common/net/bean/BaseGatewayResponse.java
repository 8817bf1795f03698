package com.jd.dh.common.net.bean;

/**
 * The routerjson gateway's envelope: status (the gateway call went through), code, msg and the service's data.
 */
public class BaseGatewayResponse<T> {
    private String code;
    private String msg;
    private boolean status;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}

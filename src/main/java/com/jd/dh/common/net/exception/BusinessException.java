package com.jd.dh.common.net.exception;

/**
 * A gateway answer that the response handlers refuse: its code and message.
 */
public class BusinessException extends RuntimeException {
    private final String code;

    public BusinessException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public BusinessException(String msg) {
        this(null, msg);
    }

    public String getCode() {
        return code;
    }
}

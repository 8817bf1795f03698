package com.jd.health.laputa.support;

import java.util.Map;

/**
 * Told of errors the engine meets while parsing or binding.
 */
public class InternalErrorSupport {
    public static final int ERROR_CREATE_CELL = 1;
    public static final int ERROR_BIND_VIEW = 2;

    public void onError(int code, String message, Map<String, Object> params) {
    }
}

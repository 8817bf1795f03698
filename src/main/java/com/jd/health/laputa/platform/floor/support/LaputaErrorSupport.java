/*
 * Writes each engine error to the warning log as "code: message".
 */
package com.jd.health.laputa.platform.floor.support;

import com.jd.health.laputa.platform.log.LaputaLogger;
import com.jd.health.laputa.support.InternalErrorSupport;

import java.util.Map;

/**
 * Logs the engine's errors.
 */
public class LaputaErrorSupport extends InternalErrorSupport {
    @Override
    public void onError(int code, String message, Map<String, Object> params) {
        // params is not logged.
        LaputaLogger.w("LaputaError", code + ": " + message);
    }
}

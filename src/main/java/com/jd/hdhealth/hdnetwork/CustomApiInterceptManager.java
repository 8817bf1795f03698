package com.jd.hdhealth.hdnetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the exchanges of functionId requests while enabled (a debugging aid for API calls).
 */
public class CustomApiInterceptManager {

    private static final int MAX_RECORDS = 100;
    private static final CustomApiInterceptManager INSTANCE = new CustomApiInterceptManager();

    private volatile boolean enable;
    private final List<String[]> records = new ArrayList<>();

    public static CustomApiInterceptManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Keeps the newest {@value #MAX_RECORDS} exchanges: functionId, request body, code, response body, time.
     */
    public synchronized void appendResponse(String functionId, String params, String code, String response, String time) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(new String[]{functionId, params, code, response, time});
    }
}

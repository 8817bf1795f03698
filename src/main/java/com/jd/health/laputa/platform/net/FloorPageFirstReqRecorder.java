/*
 * Keeps one process-wide set of page ids whose floors have been requested, behind a single shared
 * instance. The set is synchronized, so callers on different threads can add to it.
 */
package com.jd.health.laputa.platform.net;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The floor pages already requested in this run.
 */
public class FloorPageFirstReqRecorder {
    private static final FloorPageFirstReqRecorder INSTANCE = new FloorPageFirstReqRecorder();
    private final Set<String> mRequested = Collections.synchronizedSet(new HashSet<String>());

    public static FloorPageFirstReqRecorder getInstance() {
        return INSTANCE;
    }

    public void setFloorPageHasReq(String pageId) {
        // Adding an id a second time leaves a single entry.
        mRequested.add(pageId);
    }
}

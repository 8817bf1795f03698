package com.jd.health.laputa.eventbus;

import androidx.collection.ArrayMap;

/**
 * A bus event: its type (which handlers get it), its producer id and its arguments.
 */
public class Event {
    public String type;
    public String sourceId;
    public ArrayMap<String, String> args;
}

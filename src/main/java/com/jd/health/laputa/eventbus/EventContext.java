package com.jd.health.laputa.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra context an event may carry besides its string args.
 */
public class EventContext {
    public final Map<String, Object> paras = new HashMap<>();
}

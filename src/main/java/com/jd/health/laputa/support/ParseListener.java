package com.jd.health.laputa.support;

import org.json.JSONObject;

/**
 * A service told of every floor the engine parses (e.g. to collect dialog floors).
 */
public interface ParseListener {
    void onParse(String type, JSONObject data);
}

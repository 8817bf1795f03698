package com.jd.health.laputa.util;

import com.jd.health.laputa.LaputaEngine;

/**
 * Engine helpers.
 */
public class Utils {
    /**
     * A type is a card when it is a container layout or a registered card type.
     */
    public static boolean isCard(LaputaEngine engine, String type) {
        return type != null && (type.startsWith("container-") || (engine != null && engine.isCardType(type)));
    }
}

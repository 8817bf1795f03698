package com.jd.health.laputa.platform.utils;

import com.jd.health.laputa.platform.bean.FloorData;

/**
 * The static page last saved, kept in memory.
 */
public class LaputaCacheManager {
    private static final LaputaCacheManager INSTANCE = new LaputaCacheManager();
    public volatile FloorData laputaFloorData;

    public static LaputaCacheManager getInstance() {
        return INSTANCE;
    }
}

package com.jd.health.laputa.platform.utils;

import android.text.TextUtils;

import com.jd.health.laputa.platform.bean.FloorData;
import com.jd.health.laputa.platform.db.LaputaDbUtils;
import com.jd.health.laputa.platform.log.LaputaLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a page reply ({"code":"0","data":{page}} or the page itself) into {@link FloorData} and
 * keeps it in the cache.
 * <p>
 * Page: {"pageId", "version", "pageSize", "hasNextPage", "loginState", "floors":[...],
 * "configs":[...], "pageConfig":{...}, "hideFloor":{...}}.
 */
public class LaputaFloorDataUtils {
    /**
     * Cached common pages older than this are dropped.
     */
    private static final long CACHE_DAYS = 7;

    private static JSONObject page(JSONObject json) {
        JSONObject data = json != null ? json.optJSONObject("data") : null;
        return data != null ? data : json;
    }

    /**
     * Drops floor entries that are not objects or have no type.
     */
    public static void checkFloorData(JSONObject json) {
        JSONObject page = page(json);
        JSONArray floors = page != null ? page.optJSONArray("floors") : null;
        if (floors == null) {
            return;
        }
        for (int i = floors.length() - 1; i >= 0; i--) {
            JSONObject floor = floors.optJSONObject(i);
            if (floor == null || TextUtils.isEmpty(floor.optString("type"))) {
                floors.remove(i);
            }
        }
    }

    /**
     * The page of the reply; null when it has none.
     */
    public static FloorData getFloorData(boolean isCache, JSONObject json) {
        JSONObject page = page(json);
        if (page == null) {
            return null;
        }
        FloorData floorData = new FloorData();
        floorData.mJSONObject = page;
        floorData.pageId = page.optString("pageId");
        floorData.version = page.optString("version");
        floorData.pageSize = page.optInt("pageSize");
        floorData.hasNextPage = page.optBoolean("hasNextPage");
        floorData.loginState = page.optBoolean("loginState", true);
        floorData.cacheType = page.optString("cacheType");
        floorData.mFloorArray = page.optJSONArray("floors");
        floorData.mConfigArray = page.optJSONArray("configs");
        JSONObject config = page.optJSONObject("pageConfig");
        if (config != null) {
            floorData.pageConfigData = LaputaJsonUtils.parseObject(config.toString(), FloorData.PageConfigDataBean.class);
        }
        return floorData;
    }

    /**
     * The floors the page hides, by the page's "hideFloor".
     */
    public static JSONObject getHideFloor(FloorData floorData) {
        return floorData != null && floorData.mJSONObject != null ? floorData.mJSONObject.optJSONObject("hideFloor") : null;
    }

    /**
     * A static page (with a cache type) is kept in memory and under its type; any other under its
     * page id and data ids.
     */
    public static void saveCacheData(JSONObject json, String pageId, String cacheType, String dataIds) {
        if (json == null) {
            return;
        }
        if (!TextUtils.isEmpty(cacheType)) {
            FloorData floorData = getFloorData(true, json);
            if (floorData != null) {
                floorData.cacheType = cacheType;
                LaputaCacheManager.getInstance().laputaFloorData = floorData;
            }
            LaputaDbUtils.saveStaticFloorData(cacheType, json.toString());
        } else if (!TextUtils.isEmpty(pageId)) {
            LaputaDbUtils.saveCommonFloorData(pageId, dataIds, json.toString());
        }
    }

    /**
     * Drops cached pages older than {@link #CACHE_DAYS} days; static pages too when asked.
     */
    public static void clearExpiredCache(boolean withStatic) {
        try {
            LaputaDbUtils.deleteBefore(System.currentTimeMillis() - CACHE_DAYS * 24 * 60 * 60 * 1000L, withStatic);
        } catch (Exception e) {
            LaputaLogger.w(e);
        }
    }
}

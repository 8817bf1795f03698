/*
 * Builds Laputa's backend requests as LaputaBaseHttpManager objects, each holding a function id
 * and a map of JSON parameters, and returns them to the caller. The two floor queries share one
 * parameter builder and differ only in their function id and one extra key: the page
 * identification for the first page, or the page version for later pages. Floor update, gift
 * binding and risk query each build their own small map.
 */
package com.jd.health.laputa.platform.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Laputa's backend calls: a page's first floors, more floors, one floor's update, the newcomer
 * gift and the risk check.
 */
public class LaputaHttpManager {
    public static final String FUNCTION_QUERY_FLOOR_WITH_TYPE = "jdh_queryFloorWithType";
    public static final String FUNCTION_QUERY_FLOOR = "jdh_queryFloor";
    public static final String FUNCTION_UPDATE_FLOOR = "jdh_updateFloor";
    public static final String FUNCTION_BIND_BIG_GIFT_BAG = "jdh_bindBigGiftBag";
    public static final String FUNCTION_QUERY_RISK = "jdh_queryRisk";

    /**
     * typeCount and pageId are always put, even when null; orderId and dataIds are added only when
     * non-empty, and shareDataIds only when non-null. So ("0", "home", "", null, null) gives just
     * {typeCount:"0", pageId:"home"}.
     */
    private static Map<String, Object> floorParams(String typeCount, String pageId, String orderId, String dataIds, Object shareDataIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeCount", typeCount);
        params.put("pageId", pageId);
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(dataIds)) {
            params.put("dataIds", dataIds);
        }
        if (shareDataIds != null) {
            params.put("shareDataIds", shareDataIds);
        }
        return params;
    }

    /**
     * The first page: floors from number typeCount on, with the page config.
     */
    public static LaputaBaseHttpManager queryFloorWithType(String typeCount, String pageId, String orderId, String dataIds, Object shareDataIds, String cacheType) {
        Map<String, Object> params = floorParams(typeCount, pageId, orderId, dataIds, shareDataIds);
        // Sent only when cacheType is non-empty; otherwise the request carries the shared floor
        // keys alone.
        if (!TextUtils.isEmpty(cacheType)) {
            params.put("customPageIdentification", cacheType);
        }
        return new LaputaBaseHttpManager(FUNCTION_QUERY_FLOOR_WITH_TYPE, params);
    }

    /**
     * A further page: floors from number typeCount on, of the page version shown.
     */
    public static LaputaBaseHttpManager queryFloor(String typeCount, String pageId, String orderId, String dataIds, Object shareDataIds, String pageVersion) {
        Map<String, Object> params = floorParams(typeCount, pageId, orderId, dataIds, shareDataIds);
        // An empty or null version is left out, not sent as an empty string.
        if (!TextUtils.isEmpty(pageVersion)) {
            params.put("pageVersion", pageVersion);
        }
        return new LaputaBaseHttpManager(FUNCTION_QUERY_FLOOR, params);
    }

    /**
     * One floor's items anew: {"items":[...]}.
     */
    public static LaputaBaseHttpManager updateFloor(String identityId) {
        return updateFloor(identityId, null);
    }

    public static LaputaBaseHttpManager updateFloor(String identityId, Map<String, Object> extraParams) {
        Map<String, Object> params = new HashMap<>();
        // The extra parameters are copied first, so the identityId put after them overrides any
        // identityId they hold; a null map sends identityId alone.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("identityId", identityId);
        return new LaputaBaseHttpManager(FUNCTION_UPDATE_FLOOR, params);
    }

    public static LaputaBaseHttpManager bindBigGiftBag(String appKey, String activityId) {
        Map<String, Object> params = new HashMap<>();
        // Both keys are always put, even when null.
        params.put("appKey", appKey);
        params.put("activityId", activityId);
        return new LaputaBaseHttpManager(FUNCTION_BIND_BIG_GIFT_BAG, params);
    }

    public static LaputaBaseHttpManager queryRisk(String appKey) {
        Map<String, Object> params = new HashMap<>();
        // The only parameter; it is put even when null.
        params.put("appKey", appKey);
        return new LaputaBaseHttpManager(FUNCTION_QUERY_RISK, params);
    }
}

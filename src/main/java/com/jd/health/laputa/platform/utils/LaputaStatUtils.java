/*
 * Builds parameter maps for floor statistics and hands them to the stat provider from Laputa. The
 * click overloads take the event id, param and page id from a cell, jump data or a jump link, then
 * all go through send. Every map gets project_id, page_id when one is known, and the extra JSON.
 * An empty event id, or an empty page id for a page view, sends nothing.
 */
package com.jd.health.laputa.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.structure.BaseCell;

import java.util.HashMap;
import java.util.Map;

/**
 * Floor statistics, sent through the app's stat provider: clicks (event id, param, page),
 * exposures and page views.
 */
public class LaputaStatUtils {

    /**
     * The page statistics id of the cell's floor.
     */
    public static String getPageId(BaseCell cell) {
        // A missing cell or floor gives an empty string. A floor whose page id is null still
        // returns null.
        return cell != null && cell.parent != null ? cell.parent.mPageBuryPoint : "";
    }

    /**
     * The floor statistics id of the cell (the floor's, else the cell's name).
     */
    public static String getEventId(BaseCell cell) {
        if (cell != null && cell.parent != null && !TextUtils.isEmpty(cell.parent.mFloorBuryPoint)) {
            return cell.parent.mFloorBuryPoint;
        }
        // A cell that is not a LaputaCell and has no floor id gives an empty string, which send
        // then drops.
        return cell instanceof LaputaCell ? ((LaputaCell) cell).mName : "";
    }

    private static HashMap<String, String> params(String pageId, Map<String, String> json) {
        // Copies the caller's map so the caller's map is not changed. project_id and page_id
        // overwrite any keys of the same name from the caller.
        HashMap<String, String> params = json != null ? new HashMap<>(json) : new HashMap<String, String>();
        params.put("project_id", Laputa.getInstance().getProjectId());
        if (!TextUtils.isEmpty(pageId)) {
            params.put("page_id", pageId);
        }
        return params;
    }

    private static HashMap<String, String> params(String pageId, String json) {
        // The cast picks the map overload, so the base map holds only project_id and page_id.
        HashMap<String, String> params = params(pageId, (Map<String, String>) null);
        if (!TextUtils.isEmpty(json)) {
            params.put("json_param", json);
        }
        return params;
    }

    public static void sendClickParam(Context context, String eventId, String param, String pageId) {
        sendClickParam(context, eventId, param, pageId, (String) null);
    }

    public static void sendClickParam(Context context, String eventId, String param, String pageId, String jsonParam) {
        send(context, eventId, param, pageId, params(pageId, jsonParam));
    }

    public static void sendClickParam(Context context, String eventId, String param, String pageId, Map<String, String> jsonParam) {
        send(context, eventId, param, pageId, params(pageId, jsonParam));
    }

    private static void send(Context context, String eventId, String param, String pageId, HashMap<String, String> params) {
        // Without an event id the click is dropped before the provider is called.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // the app's provider reads the floor id as the event id and the cell key as the page id (non-null)
        Laputa.getInstance().getStatProvider().sendClickData(context, eventId, null, param, TextUtils.isEmpty(pageId) ? "" : pageId, null, null, null, params);
    }

    public static void sendClickParam(Context context, JumpData jumpData) {
        if (jumpData == null) {
            return;
        }
        JumpLinkInfo info = jumpData.jumpLinkInfo;
        // The link's event id wins over the floor id. The param comes from the link whenever one
        // exists, even if it is null, and from the item position only when there is no link. For
        // example, a link with an empty event id and param "a" sends the floor id with "a".
        String eventId = info != null && !TextUtils.isEmpty(info.mtaEventId) ? info.mtaEventId : jumpData.floorBuryPoint;
        sendClickParam(context, eventId, info != null ? info.mtaEventParam : jumpData.itemPos, jumpData.pageBuryPoint, info != null ? info.mtaJsonParam : null);
    }

    public static void sendClickParam(Context context, JumpLinkInfo jumpLinkInfo, BaseCell cell) {
        if (jumpLinkInfo == null) {
            return;
        }
        // An empty link event id falls back to the cell's floor id or name, as resolved by
        // getEventId.
        sendClickParam(context, TextUtils.isEmpty(jumpLinkInfo.mtaEventId) ? getEventId(cell) : jumpLinkInfo.mtaEventId,
                jumpLinkInfo.mtaEventParam, getPageId(cell), jumpLinkInfo.mtaJsonParam);
    }

    public static void sendClickEventId(Context context, String eventId, BaseCell cell) {
        sendClickParam(context, eventId, null, getPageId(cell));
    }

    public static void sendExposureParam(Context context, String eventId, String pageId) {
        sendExposureParam(context, eventId, null, pageId, null);
    }

    /**
     * @param jsonParam the extra parameters: JSON text or a map
     */
    @SuppressWarnings("unchecked")
    public static void sendExposureParam(Context context, String eventId, String param, String pageId, Object jsonParam) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // jsonParam must be null, a String or a Map. A map is merged key by key; text is put under
        // json_param.
        HashMap<String, String> params = jsonParam instanceof Map ? params(pageId, (Map<String, String>) jsonParam) : params(pageId, (String) jsonParam);
        // The page id is passed in two places, and both get the same value.
        Laputa.getInstance().getStatProvider().sendExposureData(context, pageId, null, pageId, eventId, param, null, params);
    }

    public static void sendExposureParam(Context context, String eventId, String param, BaseCell cell) {
        sendExposureParam(context, eventId, param, getPageId(cell), null);
    }

    public static void sendPagePv(Context context, String pageId, String jsonParam, Map<String, String> params) {
        // A page view without a page id is not sent.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> all = params(pageId, params);
        // Given text replaces any json_param key that came in the map.
        if (!TextUtils.isEmpty(jsonParam)) {
            all.put("json_param", jsonParam);
        }
        Laputa.getInstance().getStatProvider().sendPagePv(context, pageId, pageId, all);
    }
}

/*
 * Passes Laputa's tracking events to the app: a page showing or leaving, page views, floor
 * exposures and clicks. Each call carries a context, the ids involved, a utm source and a map of
 * extra parameters.
 */
package com.jd.health.laputa.platform.api.provider;

import android.content.Context;

import java.util.HashMap;

/**
 * The app's statistics: page views, exposures and clicks of floors.
 */
public interface IStatProvider {
    void sendPageStatus(Context context, boolean isAppear);

    void sendPagePv(Context context, String pageId, String utmSource, HashMap<String, String> params);

    void sendExposureData(Context context, String fPageId, String fPageName, String pageId, String elementId, String elementUrl, String utmSource, HashMap<String, String> params);

    void sendClickData(Context context, String floorId, String floorName, String cellName, String cellKey, String elementId, String elementUrl, String utmSource, HashMap<String, String> exParams);
}

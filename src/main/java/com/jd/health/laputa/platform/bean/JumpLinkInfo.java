/*
 * Holds a link target and its statistics ids; the copy constructor copies all ten fields, and
 * isValid decides whether the link has any destination.
 */
package com.jd.health.laputa.platform.bean;

import android.text.TextUtils;

/**
 * Where a click on a floor element goes: a web link, another floor page, or an app route; plus
 * the click's statistics ids.
 */
public class JumpLinkInfo implements java.io.Serializable {
    public String linkUrl;
    public String identityId;
    public String dataIds;
    public String routerUrl;
    public String jumpInfo;
    public String mtaEventId;
    public String mtaEventParam;
    public String mtaJsonParam;
    public String microAppId;
    public String microAppPath;

    public JumpLinkInfo() {
    }

    public JumpLinkInfo(JumpLinkInfo other) {
        // A null source leaves every field null, the same result as the no-argument constructor.
        if (other != null) {
            linkUrl = other.linkUrl;
            identityId = other.identityId;
            dataIds = other.dataIds;
            routerUrl = other.routerUrl;
            jumpInfo = other.jumpInfo;
            mtaEventId = other.mtaEventId;
            mtaEventParam = other.mtaEventParam;
            mtaJsonParam = other.mtaJsonParam;
            microAppId = other.microAppId;
            microAppPath = other.microAppPath;
        }
    }

    /**
     * True when any one of linkUrl, identityId, routerUrl or microAppId is non-empty; dataIds,
     * jumpInfo, microAppPath and the mta fields never make a link valid on their own. Example:
     * only microAppPath set gives false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(linkUrl) || !TextUtils.isEmpty(identityId) || !TextUtils.isEmpty(routerUrl)
                || !TextUtils.isEmpty(microAppId);
    }
}

package com.jd.health.laputa.platform.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page (or one load-more page) of floors as the backend sends it.
 */
public class FloorData {
    public String pageId;
    public String version;
    public int pageSize;
    public boolean hasNextPage;
    public boolean loginState = true;
    public String cacheType;
    public JSONObject mJSONObject;
    public JSONArray mFloorArray;
    public JSONArray mConfigArray;
    public PageConfigDataBean pageConfigData;

    /**
     * The page's settings.
     */
    public static class PageConfigDataBean {
        public String pageBuryPoint;
        public boolean refreshWhenDidAppear;
        public boolean darkModeEnabled;
        public String bgColor;
        public String bgImgUrl;
        public String darkBgImgUrl;
        public int bgImgHeight;
        public String customPageIdentification;
        public String endTips;
        public boolean needLogin;
        public LoginStateChanged loginStateChanged;
    }

    /**
     * Where to go after a login the page asked for: same account, or another account.
     */
    public static class LoginStateChanged {
        public JumpLinkInfo jumpLinkInfo;
        public JumpLinkInfo accountChangedJumpLinkInfo;
    }
}

package com.jd.health.laputa.platform.bean;

/**
 * A click on a floor element: where it goes and its statistics fields.
 */
public class JumpData implements java.io.Serializable {
    public JumpLinkInfo jumpLinkInfo;
    public String floorBuryPoint;
    public String touchstoneExpIds;
    public String pageId;
    public String pageBuryPoint;
    public String pageName;
    public String itemId;
    public String floorId;
    public String itemPos;
    public String itemType;
    public String name;
    public boolean needLogin;
    public String action;
    public String skuId;
}

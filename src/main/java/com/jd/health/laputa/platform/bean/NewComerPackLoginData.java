package com.jd.health.laputa.platform.bean;

/**
 * The newcomer gift a login was asked for.
 */
public class NewComerPackLoginData {
    public String appKey;
    public String activityId;
    public JumpLinkInfo jumpLinkInfo;
}

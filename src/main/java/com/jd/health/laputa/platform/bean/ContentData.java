package com.jd.health.laputa.platform.bean;

/**
 * One category of an indicator floor: its name and the id the next floor is reloaded with.
 */
public class ContentData {
    public String name;
    public String id;
}

package com.jd.health.laputa.platform.event;

/**
 * A server push asking the floors of a type to update for one id.
 */
public class WebSocketLaputaFloorRefreshEvent {
    public String floorType;
    public String sid;

    public WebSocketLaputaFloorRefreshEvent(String floorType, String sid) {
        this.floorType = floorType;
        this.sid = sid;
    }
}

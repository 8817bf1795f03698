package com.jd.health.laputa.floor.bean;

import java.util.HashMap;

/**
 * One top tab: its title and the floor page (pageId, dataIds) it shows.
 */
public class LaputaTopTabItemData {
    public String title;
    public String pageId;
    public String dataIds;
    /**
     * the scene whose extend style the tab takes when selected
     */
    public String pageScene;
    public boolean selected;
    public HashMap<String, String> pageMTAJsonParams;
    /**
     * dataIds read as JSON
     */
    public DataIdsBean dataIdsBean;

    public static class DataIdsBean {
        public String rightId;
    }
}

package com.jd.health.laputa.platform.bean;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.floor.cell.JdhFixHeadNavCell;

/**
 * A page's header: its floor type, cell and the floor's style.
 */
public class HeadNavData {
    public String type;
    public JdhFixHeadNavCell cell;
    public Style style;
    public int initBgColor;
}

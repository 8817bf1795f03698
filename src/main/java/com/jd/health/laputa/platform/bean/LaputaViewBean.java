package com.jd.health.laputa.platform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Configured look of a view or picture: sizes in design units, colours as #RRGGBB.
 */
public class LaputaViewBean implements Serializable {
    public String imgUrl;
    public String width;
    public String height;
    public List<String> margin;
    public List<String> padding;
    public List<String> cornerRadius;
    public String borderWidth;
    public String borderColor;
}

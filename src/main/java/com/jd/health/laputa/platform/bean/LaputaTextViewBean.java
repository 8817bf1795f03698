package com.jd.health.laputa.platform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Configured look of a text: sizes in design units, colour as #RRGGBB.
 */
public class LaputaTextViewBean implements Serializable {
    public String text;
    public String fontSize;
    public String fontColor;
    public String fontWeight;
    public String fontFamily;
    public List<String> margin;
}

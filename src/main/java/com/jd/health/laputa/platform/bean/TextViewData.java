package com.jd.health.laputa.platform.bean;

import com.jd.health.laputa.dataparser.concrete.Style;

/**
 * Configured look of a text, read from design units and #RRGGBB into px and colour ints.
 */
public class TextViewData extends ViewData {
    public String text;
    public int fontSize;
    public int fontColor;
    public String fontFamily;
    public String fontWeight;

    public void setFontSize(String fontSize) {
        this.fontSize = Style.parseSize(fontSize, 0);
    }

    public void setFontColor(String fontColor) {
        this.fontColor = Style.parseColor(fontColor, 0);
    }
}

/*
 * Turns a view's configured look into ready values: each setter parses a string size through
 * Style.parseSize or a colour through Style.parseColor with 0 as the fallback argument, and the
 * list setters go through sizes().
 */
package com.jd.health.laputa.platform.bean;

import com.jd.health.laputa.dataparser.concrete.Style;

import java.io.Serializable;
import java.util.List;

/**
 * Configured look of a view, read from design units and #RRGGBB into px and colour ints.
 */
public class ViewData implements Serializable {
    public String imgUrl;
    public String darkImgUrl;
    public int width;
    public int height;
    public int bgColor;
    public int[] cornerRadius;
    public int[] margin;
    public int[] padding;

    public void setWidth(String width) {
        this.width = Style.parseSize(width, 0);
    }

    public void setHeight(String height) {
        this.height = Style.parseSize(height, 0);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = Style.parseColor(bgColor, 0);
    }

    public void setCornerRadius(List<String> cornerRadius) {
        this.cornerRadius = sizes(cornerRadius);
    }

    public void setMargin(List<String> margin) {
        this.margin = sizes(margin);
    }

    public void setPadding(List<String> padding) {
        this.padding = sizes(padding);
    }

    /**
     * Parses each string in order into a new array of the same length; null gives null and an
     * empty list an empty array, so ["4","8"] yields two parsed sizes at indexes 0 and 1.
     */
    public static int[] sizes(List<String> values) {
        if (values == null) {
            return null;
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Style.parseSize(values.get(i), 0);
        }
        return result;
    }
}

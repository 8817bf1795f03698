package com.jd.health.laputa.data;

/**
 * A view's background: colour, corner radii and stroke, kept so a skin change can redraw it.
 */
public class DarkBgColorData {
    public int bgColor;
    public int[] cornerRadius;
    public int strokeWidth;
    public int strokeColor;
    public int width;
    public int height;

    public DarkBgColorData(int bgColor, int[] cornerRadius) {
        this.bgColor = bgColor;
        this.cornerRadius = cornerRadius;
    }

    public DarkBgColorData(int[] cornerRadius, int bgColor, int strokeWidth, int strokeColor, int width, int height) {
        this(bgColor, cornerRadius);
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.width = width;
        this.height = height;
    }
}

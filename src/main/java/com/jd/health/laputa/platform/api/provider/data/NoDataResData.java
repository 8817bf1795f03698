package com.jd.health.laputa.platform.api.provider.data;

/**
 * The empty page's picture, text and picture size.
 */
public class NoDataResData {
    public int resId;
    public String noDataText;
    public int width;
    public int height;
}

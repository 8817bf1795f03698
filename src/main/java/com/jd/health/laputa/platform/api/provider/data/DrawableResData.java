package com.jd.health.laputa.platform.api.provider.data;

/**
 * A picture of the app.
 */
public class DrawableResData {
    public int resId;
}

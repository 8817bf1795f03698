package com.jd.health.laputa.platform.bean;

/**
 * Where a red dot sits on a circle round its icon.
 */
public class RedDotData {
    public float angle;
    public int radius;
}

/*
 * Pairs an image URL with its dark-mode URL, plus size, a top offset and display options. The
 * constructors chain down to the three-argument one, so fields not passed keep their defaults:
 * width, height and fixTop 0, options null.
 */
package com.jd.health.laputa.platform.bean;

import com.weltetia.app.util.image.JDDisplayImageOptions;

/**
 * An image with its dark-mode variant, its size and options.
 */
public class ImageDarkData {
    public String url;
    public String darkUrl;
    public int width;
    public int height;
    public int fixTop;
    public JDDisplayImageOptions options;

    public ImageDarkData(String url, String darkUrl) {
        this(url, darkUrl, null);
    }

    public ImageDarkData(String url, String darkUrl, JDDisplayImageOptions options) {
        this.url = url;
        this.darkUrl = darkUrl;
        this.options = options;
    }

    public ImageDarkData(String url, String darkUrl, int width, int height, JDDisplayImageOptions options) {
        this(url, darkUrl, options);
        this.width = width;
        this.height = height;
    }

    public ImageDarkData(String url, String darkUrl, int width, int height, int fixTop, JDDisplayImageOptions options) {
        this(url, darkUrl, width, height, options);
        this.fixTop = fixTop;
    }
}

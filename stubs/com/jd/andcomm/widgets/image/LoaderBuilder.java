// Stand-in for the maker's andcomm image loader (outside code, not served): the options of one image load.
package com.jd.andcomm.widgets.image;

import android.widget.ImageView;

public class LoaderBuilder {
    String url;
    int width;
    int height;
    int placeholder;
    boolean circle;
    int round;
    ImageView.ScaleType scaleType;
    IResultListener listener;

    public LoaderBuilder load(String url) {
        this.url = url;
        return this;
    }

    public LoaderBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public LoaderBuilder placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public LoaderBuilder circle(boolean circle) {
        this.circle = circle;
        return this;
    }

    /** corner radius in pixels */
    public LoaderBuilder round(int radius) {
        this.round = radius;
        return this;
    }

    public LoaderBuilder scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public LoaderBuilder listener(IResultListener listener) {
        this.listener = listener;
        return this;
    }
}

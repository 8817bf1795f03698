package com.jd.dh.picture_viewer.bean;

import java.io.Serializable;

/**
 * A local picture: its file path and name. One without a path is the camera cell of the grid.
 */
public class JDHImage implements Serializable {
    public String path;
    public String name;

    public JDHImage() {
    }

    public JDHImage(String path, String name) {
        this.path = path;
        this.name = name;
    }
}

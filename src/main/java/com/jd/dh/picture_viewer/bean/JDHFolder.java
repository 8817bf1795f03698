/*
 * A named folder and its pictures; images starts empty, so a new folder counts 0.
 */
package com.jd.dh.picture_viewer.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local pictures.
 */
public class JDHFolder {
    public String name;
    public List<JDHImage> images = new ArrayList<>();

    public JDHFolder(String name) {
        this.name = name;
    }
}

package com.jd.dh.picture_viewer.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of the picture chooser on screen, shared by its parts.
 */
public class Constant {
    /** paths of the selected pictures, in selection order */
    public static List<String> imageList = new ArrayList<>();
    /** the "original" toggle */
    public static boolean chooseOriginal = false;
}

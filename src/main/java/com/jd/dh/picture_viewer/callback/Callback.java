/*
 * Implemented by the chooser activity and called by the grid fragment on taps.
 */
package com.jd.dh.picture_viewer.callback;

import com.jd.dh.picture_viewer.bean.JDHImage;

import java.io.File;
import java.util.List;

/**
 * What the picture grid tells its screen.
 */
public interface Callback {
    void onSingleImageSelected(String path);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    /**
     * imageFile is null when the camera did not return RESULT_OK.
     */
    void onCameraShot(File imageFile);

    void onImageClicked(List<JDHImage> list, int index);
}

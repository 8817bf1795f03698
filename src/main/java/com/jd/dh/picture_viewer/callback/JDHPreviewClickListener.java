/*
 * Reports a tapped preview picture together with its position.
 */
package com.jd.dh.picture_viewer.callback;

import com.jd.dh.picture_viewer.bean.JDHImage;

public interface JDHPreviewClickListener {
    void onImageClick(int position, JDHImage image);
}

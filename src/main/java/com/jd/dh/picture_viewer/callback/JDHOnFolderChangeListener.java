/*
 * Receives the tapped row's position and folder from the folder list.
 */
package com.jd.dh.picture_viewer.callback;

import com.jd.dh.picture_viewer.bean.JDHFolder;

public interface JDHOnFolderChangeListener {
    void onChange(int position, JDHFolder folder);
}

package com.jd.dh.uichat_list.config;

/**
 * Called when the user pulls the list down at its top, to load older rows.
 */
public interface OnListDropDownListener {
    void onDropDown();
}

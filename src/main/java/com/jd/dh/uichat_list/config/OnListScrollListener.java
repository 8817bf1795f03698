package com.jd.dh.uichat_list.config;

/**
 * Scroll events of the chat list: the user drags it, and it comes to rest.
 */
public interface OnListScrollListener {
    void onScrolling();

    void onScrolled();
}

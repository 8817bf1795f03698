/*
 * Fields are public and set by the caller; the chat list and adapter check each listener and the
 * callback for null before use.
 */
package com.jd.dh.uichat_list.config;

import com.jd.dh.uichat_list.adapter.JDHChatMessageAdapter;

/**
 * Settings of a chat list, handed to JDHChatListView.initList.
 */
public class Container {
    public boolean canPullUp;
    public boolean canDropDown;
    public JDHChatMessageAdapter.JDHChatMessageAdapterCallback adapterCallback;
    public OnListScrollListener onListScrollListener;
    public OnListDropDownListener onListDropDownListener;
}

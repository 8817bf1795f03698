package com.jd.jdh_chat.ui.callback;

import android.text.Editable;

import com.jd.dh.jdh_im.bean.AtUser;

import java.util.ArrayList;

/**
 * The chat page's hooks for the input bar.
 */
public interface JDHChatInputCallback {
    /**
     * An '@' was typed: the page offers the members to mention.
     */
    void onAtEntered();

    void requestAudioPermission();

    void onMessageSend(boolean hasAt, ArrayList<AtUser> atUsers, Editable text);

    void onInputMicClicked();
}

package com.jd.jdh_chat.ui.callback;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.uichat_list.adapter.holder.JDHBaseChatMessageViewHolder;
import com.jd.jdh_chat.contact.entry.JDHMemberInfo;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;

/**
 * The chat page's hooks for the message list.
 */
public interface JDHMessageCallback {
    void onBigImageShowOrHide(boolean show, int backgroundColorRes);

    /**
     * Shows a picture when there is no in-page viewer.
     */
    void showBigImage(ImageMessage message);

    /**
     * A holder for a row type of the app's own; null leaves it to the chat's holders.
     */
    JDHBaseChatMessageViewHolder getMessageViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType,
                                                      JDHChatMessageController controller);

    /**
     * May change message.messageType after the chat has set it (-1 hides the row).
     */
    void formatMessageType(JDHChatMessage message);

    void onHeaderClicked(JDHChatMessage message, JDHMemberInfo member);

    CharSequence formatMessageRiskTip(JDHChatMessage message);
}

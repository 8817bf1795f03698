package com.jd.jdh_chat.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.jd.jdh_chat.ui.controller.JDHChatMessageController;

/**
 * A row of someone else's message: avatar on the left. convertView is
 * R.layout.jdh_message_item_base_left.
 */
public abstract class JDHMessageVHBaseLeft extends JDHMessageVHBase {

    public JDHMessageVHBaseLeft(LayoutInflater inflater, View convertView, JDHChatMessageController controller) {
        super(inflater, convertView, controller);
    }
}

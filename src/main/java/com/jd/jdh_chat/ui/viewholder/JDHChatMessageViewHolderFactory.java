/*
 * Maps a row type to a view holder. The controller's getMessageViewHolder is asked first, and any
 * non-null result wins. Otherwise a switch builds a built-in holder: the centred rows share the
 * tip layout, and each bubble kind gets its left or right holder around the matching base row
 * layout. Types that no case covers give null.
 */
package com.jd.jdh_chat.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.uichat_list.adapter.holder.JDHBaseChatMessageViewHolder;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;

/**
 * Makes the holder of a row type (JDHChatMessage.TYPE_*); the app's JDHMessageCallback is asked
 * first, so it can render types of its own or replace these.
 */
public class JDHChatMessageViewHolderFactory {

    /**
     * controller must not be null, since it is called before any check.
     */
    public static JDHBaseChatMessageViewHolder getViewHolderByType(LayoutInflater inflater, ViewGroup parent, int type,
                                                                   JDHChatMessageController controller) {
        JDHBaseChatMessageViewHolder holder = controller.getMessageViewHolder(inflater, parent, type, controller);
        if (holder != null) {
            return holder;
        }
        switch (type) {
            // All four are centred rows whose text JDHChatMessage keeps in msgTip, so they share
            // one holder and layout.
            case JDHChatMessage.TYPE_TIP:
            case JDHChatMessage.TYPE_TIME:
            case JDHChatMessage.TYPE_REVOKE_LEFT:
            case JDHChatMessage.TYPE_REVOKE_RIGHT:
                return new JDHMessageVHTip(inflater.inflate(R.layout.jdh_message_item_tip, parent, false));
            case JDHChatMessage.TYPE_TEXT_RIGHT:
                // Right rows are given the right base layout and left rows the left one, as their
                // convertView; each holder is paired with the side its type number stands for.
                return new JDHMessageVHTextRight(inflater, right(inflater, parent), controller);
            case JDHChatMessage.TYPE_TEXT_LEFT:
                return new JDHMessageVHTextLeft(inflater, left(inflater, parent), controller);
            case JDHChatMessage.TYPE_IMAGE_RIGHT:
                return new JDHMessageVHImageRight(inflater, right(inflater, parent), controller);
            case JDHChatMessage.TYPE_IMAGE_LEFT:
                return new JDHMessageVHImageLeft(inflater, left(inflater, parent), controller);
            case JDHChatMessage.TYPE_VOICE_RIGHT:
                return new JDHMessageVHVoiceRight(inflater, right(inflater, parent), controller);
            case JDHChatMessage.TYPE_VOICE_LEFT:
                return new JDHMessageVHVoiceLeft(inflater, left(inflater, parent), controller);
            case JDHChatMessage.TYPE_CARD_IMG_TEXT_RIGHT:
                return new JDHMessageVHUnifiedImgTextRight(inflater, right(inflater, parent), controller);
            case JDHChatMessage.TYPE_CARD_IMG_TEXT_LEFT:
                return new JDHMessageVHUnifiedImgTextLeft(inflater, left(inflater, parent), controller);
            case JDHChatMessage.TYPE_CARD_INTRO_TEXT_RIGHT:
                return new JDHMessageVHUnifiedIntroTextRight(inflater, right(inflater, parent), controller);
            case JDHChatMessage.TYPE_CARD_INTRO_TEXT_LEFT:
                return new JDHMessageVHUnifiedIntroTextLeft(inflater, left(inflater, parent), controller);
            // TYPE_INVALID and any type outside these cases give null, so the caller has to handle
            // a missing holder.
            default:
                return null;
        }
    }

    /**
     * Each call inflates a new view with attachToRoot false: parent only supplies layout params,
     * and the list attaches the row itself.
     */
    private static View left(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.jdh_message_item_base_left, parent, false);
    }

    private static View right(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.jdh_message_item_base_right, parent, false);
    }
}

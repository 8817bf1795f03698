/*
 * Shows another user's picture message inside the base left row: getContentLayout names the shared
 * picture layout, initContentViews finds its ImageView, and setupContentView fills it through
 * JDHMessageItemHelper. A tap on the content opens the picture big through the controller. The
 * same imageView field is reused on every bind of this holder.
 */
package com.jd.jdh_chat.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.entry.JDHPopupMenuItem;
import com.jd.jdh_chat.ui.helper.JDHMessageItemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Bubble of a picture message (left side); a tap shows the picture big.
 */
public class JDHMessageVHImageLeft extends JDHMessageVHBaseLeft {
    private ImageView imageView;

    public JDHMessageVHImageLeft(LayoutInflater inflater, View convertView, JDHChatMessageController controller) {
        super(inflater, convertView, controller);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.jdh_message_item_image;
    }

    @Override
    protected void initContentViews(View contentView) {
        imageView = contentView.findViewById(R.id.jdh_message_item_image);
    }

    @Override
    protected void setupContentView(View contentView, JDHChatMessage message) {
        // A message that is not an ImageMessage reaches the helper as null instead of failing the
        // cast.
        JDHMessageItemHelper.fillImageMsg(imageView,
                message != null && message.baseMessage instanceof ImageMessage ? (ImageMessage) message.baseMessage : null,
                messageController);
    }

    @Override
    public void onContentViewClicked(JDHChatMessage message) {
        // With no controller, or a message that is not a picture, the tap does nothing.
        if (messageController != null && message != null && message.baseMessage instanceof ImageMessage) {
            messageController.showBigImage((ImageMessage) message.baseMessage);
        }
    }
}

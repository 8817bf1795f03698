/*
 * Shows the login user's own picture message, filled and tapped like the left-side picture, and
 * adds a popup menu that can revoke it. getMenus offers the item only while canRevoke holds.
 * onPopupMenuClicked matches the chosen item by its code 3 and passes the message to the
 * controller's revokeMessage, so both methods must use the same code.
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
 * Bubble of a picture message (right side); a tap shows the picture big.
 */
public class JDHMessageVHImageRight extends JDHMessageVHBaseRight {
    private ImageView imageView;

    public JDHMessageVHImageRight(LayoutInflater inflater, View convertView, JDHChatMessageController controller) {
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
        if (messageController != null && message != null && message.baseMessage instanceof ImageMessage) {
            messageController.showBigImage((ImageMessage) message.baseMessage);
        }
    }

    @Override
    public List<JDHPopupMenuItem> getMenus(JDHChatMessage message) {
        List<JDHPopupMenuItem> list = new ArrayList<>();
        // For a message stamped 10:00:00 the item is listed up to 10:02:00 and gone at 10:02:01.
        // It is never listed when the message config forbids revoking; the list is then empty, not
        // null.
        if (message != null && canRevoke(message.timestamp)) {
            list.add(new JDHPopupMenuItem(3, "撤回"));
        }
        return list;
    }

    @Override
    public void onPopupMenuClicked(JDHChatMessage message, JDHPopupMenuItem item) {
        // Items are matched by code, not by label, so a new code in getMenus must be changed here
        // too.
        if (message != null && item != null && item.getItemCode() == 3) {
            messageController.revokeMessage(message.baseMessage);
        }
    }
}

/*
 * Shows the login user's own text message, styled by the right text style of the message config
 * and filled with the link text or the plain content. It adds a popup menu whose revoke item, code
 * 3, appears only while canRevoke holds. Clicking that item hands the message to the controller's
 * revokeMessage.
 */
package com.jd.jdh_chat.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.entry.JDHPopupMenuItem;
import com.jd.jdh_chat.ui.helper.JDHMessageItemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Bubble of a text message (right side).
 */
public class JDHMessageVHTextRight extends JDHMessageVHBaseRight {
    private TextView textView;

    public JDHMessageVHTextRight(LayoutInflater inflater, View convertView, JDHChatMessageController controller) {
        super(inflater, convertView, controller);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.jdh_message_item_text;
    }

    @Override
    protected void initContentViews(View contentView) {
        textView = contentView.findViewById(R.id.jdh_message_item_text);
    }

    @Override
    protected void setupContentView(View contentView, JDHChatMessage message) {
        if (messageController != null && messageController.getMessageConfig() != null) {
            // The style is reset on each bind before the text is set, so a recycled row does not
            // keep an earlier style. The left side passes true here where this side passes false.
            JDHMessageItemHelper.resetTextMessageStyle(textView, messageController.getMessageConfig().rightTextStyle, false);
        }
        // A message that is not text clears the view rather than leaving the text of an earlier
        // message.
        if (message == null || !(message.baseMessage instanceof TextMessage)) {
            textView.setText("");
            return;
        }
        // link text found for the message (updateTextLink) replaces its plain content
        textView.setText(message.linkText != null ? message.linkText : ((TextMessage) message.baseMessage).content);
    }

    @Override
    public List<JDHPopupMenuItem> getMenus(JDHChatMessage message) {
        List<JDHPopupMenuItem> list = new ArrayList<>();
        // For a message stamped 10:00:00 the item is listed up to 10:02:00 and gone at 10:02:01,
        // and never when the config forbids revoking.
        if (message != null && canRevoke(message.timestamp)) {
            list.add(new JDHPopupMenuItem(3, "撤回"));
        }
        return list;
    }

    @Override
    public void onPopupMenuClicked(JDHChatMessage message, JDHPopupMenuItem item) {
        // Items are matched by code, not by label, so this code must match the one in getMenus.
        if (message != null && item != null && item.getItemCode() == 3) {
            messageController.revokeMessage(message.baseMessage);
        }
    }
}

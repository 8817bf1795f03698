/*
 * Shows another user's text message in the shared text layout. On each bind it first applies the
 * left text style from the controller's message config, then sets the link text or the plain
 * content. The textView field found in initContentViews is reused on every bind.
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
 * Bubble of a text message (left side).
 */
public class JDHMessageVHTextLeft extends JDHMessageVHBaseLeft {
    private TextView textView;

    public JDHMessageVHTextLeft(LayoutInflater inflater, View convertView, JDHChatMessageController controller) {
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
        // The style is reset on each bind before the text is set, so a recycled row does not keep
        // an earlier style. With no controller or config, the view's current style stays.
        if (messageController != null && messageController.getMessageConfig() != null) {
            JDHMessageItemHelper.resetTextMessageStyle(textView, messageController.getMessageConfig().leftTextStyle, true);
        }
        // A message that is not text clears the view rather than leaving the text this recycled
        // row showed before.
        if (message == null || !(message.baseMessage instanceof TextMessage)) {
            textView.setText("");
            return;
        }
        // link text found for the message (updateTextLink) replaces its plain content
        textView.setText(message.linkText != null ? message.linkText : ((TextMessage) message.baseMessage).content);
    }
}

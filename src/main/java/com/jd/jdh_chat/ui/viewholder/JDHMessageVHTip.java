package com.jd.jdh_chat.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.uichat_list.adapter.holder.JDHBaseChatMessageViewHolder;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;

/**
 * A centred grey line: the time above a group of messages, a system tip, a revoke notice.
 */
public class JDHMessageVHTip extends JDHBaseChatMessageViewHolder {
    private final TextView tipView;

    public JDHMessageVHTip(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.jdh_message_item_tip);
    }

    @Override
    public void onBindMessage(JDHBaseMessage message, int position) {
        tipView.setText(message instanceof JDHChatMessage ? ((JDHChatMessage) message).msgTip : "");
    }
}

package com.jd.jdh_chat.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.JdhChatBaseDefine;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.util.JDHChatDateTimeUtils;

/**
 * A row of the login user's own message: avatar on the right, a spinner while it is sent, a
 * failure mark that sends it again when tapped. convertView is R.layout.jdh_message_item_base_right.
 */
public abstract class JDHMessageVHBaseRight extends JDHMessageVHBase {
    private final View sendingView;
    private final View failedView;

    public JDHMessageVHBaseRight(LayoutInflater inflater, View convertView, JDHChatMessageController controller) {
        super(inflater, convertView, controller);
        sendingView = convertView.findViewById(R.id.jdh_message_item_sending);
        failedView = convertView.findViewById(R.id.jdh_message_item_failed);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageController != null && message != null && message.baseMessage != null) {
                    messageController.resendMessage(message.baseMessage);
                }
            }
        });
    }

    @Override
    public void onBindMessage(JDHBaseMessage row, int position) {
        super.onBindMessage(row, position);
        int state = message == null || message.baseMessage == null ? -1 : message.baseMessage.msgParam.state;
        sendingView.setVisibility(state == JdhChatBaseDefine.MsgState.SENDING ? View.VISIBLE : View.GONE);
        failedView.setVisibility(state == JdhChatBaseDefine.MsgState.FAILED ? View.VISIBLE : View.GONE);
    }

    /**
     * Own messages may be revoked within 2 minutes, when the message config allows it.
     */
    @Override
    protected boolean canRevoke(long time) {
        return messageController != null && messageController.getMessageConfig() != null
                && messageController.getMessageConfig().canRevoke()
                && JDHChatDateTimeUtils.compareDatetimeBetweenNMinutes(time, System.currentTimeMillis(), 2);
    }
}

/*
 * Shows an outgoing voice message. It binds like the incoming holder, with a bubble width set from
 * the duration, a play icon that follows the controller, and the duration text, but it has no
 * unread marker. The menu has the same play-mode toggle. It adds a revoke item, code 3, when
 * canRevoke allows it, and that item hands the message to the controller's revokeMessage.
 */
package com.jd.jdh_chat.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.VoiceMessage;
import com.jd.jdh_chat.setting.JDHSettingManager;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.entry.JDHPopupMenuItem;
import com.jd.jdh_chat.ui.helper.JDHMessageItemHelper;
import com.jd.jdh_chat.util.JDHChatDateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class JDHMessageVHVoiceRight extends JDHMessageVHBaseRight {
    private LinearLayout parent;
    private ImageView playIv;
    private TextView durationTv;
    public JDHMessageVHVoiceRight(LayoutInflater layoutInflater, View convertView, JDHChatMessageController controller) {
        super(layoutInflater, convertView, controller);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.jdh_message_item_audio_right;
    }

    @Override
    protected void initContentViews(View contentView) {
        parent = contentView.findViewById(R.id.jdh_message_item_audio_right_parent);
        playIv = contentView.findViewById(R.id.jdh_message_item_audio_right_iv);
        durationTv = contentView.findViewById(R.id.jdh_message_item_audio_right_duration);
    }

    @Override
    protected void setupContentView(View contentView, JDHChatMessage message) {
        if (message == null || !(message.baseMessage instanceof VoiceMessage)) {
            // A null or non-voice message resets the icon and duration, so a reused holder shows
            // nothing stale. Passing false gives the right-side icon variant.
            JDHMessageItemHelper.setAudioImage(playIv, false, false);
            durationTv.setText("");
            return;
        }

        VoiceMessage voiceMessage = (VoiceMessage) message.baseMessage;
        JDHMessageItemHelper.setAudioItemWidth(context, voiceMessage.duration, parent);
        // With no controller the icon shows as idle.
        boolean isPlaying = messageController == null ? false : messageController.isVoicePlaying(message.msgId);
        JDHMessageItemHelper.setAudioImage(playIv, false, isPlaying);
        // The duration text has the same form as the incoming holder, so 12 shows as 12".
        durationTv.setText(voiceMessage.duration + "\"");
    }

    @Override
    public void onContentViewClicked(JDHChatMessage message) {
        if (messageController != null && message != null && message.baseMessage instanceof VoiceMessage) {
            messageController.onVoiceMessageClicked((VoiceMessage)message.baseMessage);
        }
    }

    @Override
    public List<JDHPopupMenuItem> getMenus(JDHChatMessage message) {
        List<JDHPopupMenuItem> list = new ArrayList<JDHPopupMenuItem>();
        // The mode item works as in the incoming holder: mode 1 gives item 1, and any other mode
        // gives item 2.
        if (JDHSettingManager.getInstance().getAudioPlayMode() == 1) {
            list.add(new JDHPopupMenuItem(1, "扬声器模式"));
        } else {
            list.add(new JDHPopupMenuItem(2, "听筒模式"));
        }
        // The revoke item is added after the mode item, so the menu holds one or two items.
        if (canRevoke(message.timestamp)) {
            list.add(new JDHPopupMenuItem(3, "撤回"));
        }
        return list;
    }

    @Override
    public void onPopupMenuClicked(JDHChatMessage message, JDHPopupMenuItem item) {
        // A null item ends the method before any item code is read.
        if (item == null) {
            return;
        }

        // Item 1 sets mode 2 and item 2 sets mode 1. A clip that is playing is replayed so the new
        // mode takes effect.
        if (item.getItemCode() == 1) {
            if (message != null) {
                JDHSettingManager.getInstance().setAudioPlayMode(2);
                if (messageController != null && messageController.isVoicePlaying(message.msgId)) {
                    messageController.rePlayVoice((VoiceMessage)message.baseMessage);
                }
            }
        } else if (item.getItemCode() == 2) {
            if (message != null) {
                JDHSettingManager.getInstance().setAudioPlayMode(1);
                if (messageController != null && messageController.isVoicePlaying(message.msgId)) {
                    messageController.rePlayVoice((VoiceMessage)message.baseMessage);
                }
            }
        } else if (item.getItemCode() == 3) {
            if (message != null) {
                // The underlying IM message, not the UI wrapper, is handed to the controller to
                // revoke.
                messageController.revokeMessage(message.baseMessage);
            }
        }
    }

    @Override
    protected boolean canRevoke(long time) {
        // Each of these three checks returns false. A missing controller, a missing config, or a
        // config that disallows revoking all keep the revoke item out of the menu.
        if (messageController == null) {
            return false;
        }

        if (messageController.getMessageConfig() == null) {
            return false;
        }

        if (!messageController.getMessageConfig().canRevoke()) {
            return false;
        }

        // Revoking is allowed within 2 minutes of sending
        return JDHChatDateTimeUtils.compareDatetimeBetweenNMinutes(time, System.currentTimeMillis(), 2);
    }
}

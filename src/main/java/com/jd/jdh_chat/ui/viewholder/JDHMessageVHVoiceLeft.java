/*
 * Shows an incoming voice message. The bubble width is set from the clip's duration, and the play
 * icon follows whether the controller reports this msgId as playing. A tap hands the VoiceMessage
 * to the controller. The long-press menu has a single item that switches the audio play mode
 * stored in JDHSettingManager between 1 and 2, and replays the clip if it is playing.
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

import java.util.ArrayList;
import java.util.List;

public class JDHMessageVHVoiceLeft extends JDHMessageVHBaseLeft {
    private LinearLayout parent;
    private ImageView playIv;
    private TextView durationTv;
    private ImageView unreadIv;

    public JDHMessageVHVoiceLeft(LayoutInflater layoutInflater, View convertView, JDHChatMessageController controller) {
        super(layoutInflater, convertView, controller);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.jdh_message_item_audio_left;
    }

    @Override
    protected void initContentViews(View contentView) {
        // These views are used later without null checks, so the layout must contain all four ids.
        parent = contentView.findViewById(R.id.jdh_message_item_audio_left_parent);
        playIv = contentView.findViewById(R.id.jdh_message_item_audio_left_iv);
        durationTv = contentView.findViewById(R.id.jdh_message_item_audio_left_duration);
        unreadIv = contentView.findViewById(R.id.jdh_message_item_audio_left_read_state);
    }

    @Override
    protected void setupContentView(View contentView, JDHChatMessage message) {
        // A null or non-voice message resets the views to idle, so a reused holder shows no stale
        // duration or play state.
        if (message == null || !(message.baseMessage instanceof VoiceMessage)) {
            JDHMessageItemHelper.setAudioImage(playIv, true, false);
            durationTv.setText("");
            unreadIv.setVisibility(View.GONE);

            return;
        }

        VoiceMessage voiceMessage = (VoiceMessage) message.baseMessage;
        JDHMessageItemHelper.setAudioItemWidth(context, voiceMessage.duration, parent);

        boolean isPlaying = false;
        if (messageController != null) {
            // With no controller the icon stays idle, because isPlaying remains false.
            isPlaying = messageController.isVoicePlaying(message.msgId);
        }
        JDHMessageItemHelper.setAudioImage(playIv, true, isPlaying);
        // The unread marker is hidden on every path through this method.
        unreadIv.setVisibility(View.GONE);
        // The duration is followed by a double-quote mark, so a duration of 5 shows as 5".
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
        // Exactly one item is offered. Mode 1 gives item 1, and any other stored mode gives item
        // 2.
        if (JDHSettingManager.getInstance().getAudioPlayMode() == 1) {
            list.add(new JDHPopupMenuItem(1, "扬声器模式"));
        } else {
            list.add(new JDHPopupMenuItem(2, "听筒模式"));
        }
        return list;
    }

    @Override
    public void onPopupMenuClicked(JDHChatMessage message, JDHPopupMenuItem item) {
        // Item 1 sets mode 2 and item 2 sets mode 1. The clip is replayed only when this message
        // is the one playing, so the new mode applies at once.
        if (item != null && item.getItemCode() == 1) {
            if (message != null) {
                JDHSettingManager.getInstance().setAudioPlayMode(2);
                if (messageController != null && messageController.isVoicePlaying(message.msgId)) {
                    messageController.rePlayVoice((VoiceMessage)message.baseMessage);
                }
            }
        } else if (item != null && item.getItemCode() == 2) {
            if (message != null) {
                JDHSettingManager.getInstance().setAudioPlayMode(1);
                if (messageController != null && messageController.isVoicePlaying(message.msgId)) {
                    messageController.rePlayVoice((VoiceMessage)message.baseMessage);
                }
            }
        }
    }
}

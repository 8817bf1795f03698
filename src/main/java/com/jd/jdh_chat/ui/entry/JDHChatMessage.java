/*
 * Builds one chat-list row from an IM message. The constructor copies the timestamp and id and
 * picks a left-side row type from the message's kind; formartMessageType later settles it for the
 * login user by hiding it, moving it to the right, or turning a revoked message into its notice.
 * The time-row form of the constructor makes a separate row with its own fresh id and formatted
 * time text. Custom messages are typed by looking up their registered card template by nativeId.
 */
package com.jd.jdh_chat.ui.entry;

import android.text.TextUtils;

import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.CustomMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.JdhChatBaseDefine;
import com.jd.dh.jdh_im.bean.SystemMessage;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.dh.jdh_im.bean.VoiceMessage;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;
import com.jd.jdh_chat.contact.JDHMemberManager;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.ui.enums.UnifiedCardType;
import com.jd.jdh_chat.ui.entry.JDHUnifiedCardInfoWrapper;
import com.jd.jdh_chat.ui.helper.JDHMessageItemHelper;
import com.jd.jdh_chat.util.JDHChatDateTimeUtils;

import jd.jszt.chatmodel.tools.CommonUtils;

/**
 * One row of the chat list made from an IM message. Its messageType picks the row's look: each
 * kind has a type for the others' messages (left) and the next one for the login user's own
 * (right); -1 is not shown.
 */
public class JDHChatMessage extends JDHBaseMessage {
    /**
     * Each *_RIGHT value is its *_LEFT value plus one; formartMessageType depends on this, so any
     * new pair must keep that spacing.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_TIP = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_TEXT_LEFT = 3;
    public static final int TYPE_TEXT_RIGHT = 4;
    public static final int TYPE_IMAGE_LEFT = 5;
    public static final int TYPE_IMAGE_RIGHT = 6;
    public static final int TYPE_VOICE_LEFT = 7;
    public static final int TYPE_VOICE_RIGHT = 8;
    public static final int TYPE_CARD_IMG_TEXT_LEFT = 9;
    public static final int TYPE_CARD_IMG_TEXT_RIGHT = 10;
    public static final int TYPE_CARD_INTRO_TEXT_LEFT = 11;
    public static final int TYPE_CARD_INTRO_TEXT_RIGHT = 12;
    public static final int TYPE_REVOKE_LEFT = 18;
    public static final int TYPE_REVOKE_RIGHT = 19;

    public BaseMessage baseMessage;
    /**
     * Text of a centred row (time, tip, revoke notice); for text rows the link tip JSON.
     */
    public String msgTip;
    /**
     * True for time, tip and revoke rows, which are drawn centred.
     */
    public boolean isShowCenter;
    public CharSequence linkText;

    public JDHChatMessage(BaseMessage baseMessage) {
        this(baseMessage, false);
    }

    /**
     * @param isTime true makes the time row shown above this message
     */
    public JDHChatMessage(BaseMessage baseMessage, boolean isTime) {
        this.baseMessage = baseMessage;
        // With a null message or msgParam, timestamp and msgId keep the base class defaults, and
        // kindOf returns TYPE_INVALID.
        if (baseMessage != null && baseMessage.msgParam != null) {
            timestamp = baseMessage.msgParam.timestamp;
            msgId = baseMessage.msgParam.msgId;
        }
        if (isTime) {
            messageType = TYPE_TIME;
            // A time row gets a new id so it does not share one with the message row it stands
            // above.
            msgId = CommonUtils.createMsgId();
            isShowCenter = true;
            msgTip = JDHChatDateTimeUtils.formatRecentChatDateTime(JDHChatDateTimeUtils.date2String(timestamp));
            return;
        }
        messageType = kindOf(baseMessage);
        // kindOf returns TYPE_TIP only for a SystemMessage, so this cast holds.
        if (messageType == TYPE_TIP) {
            isShowCenter = true;
            msgTip = ((SystemMessage) baseMessage).content;
        }
    }

    /**
     * Order matters: the revoke state is tested first, so a revoked text or image becomes a revoke
     * row. A custom message whose nativeId has no registered template, or whose template has any
     * other type, falls through to TYPE_INVALID.
     */
    private static int kindOf(BaseMessage message) {
        if (message == null || message.msgParam == null) {
            return TYPE_INVALID;
        }
        if (message.msgParam.state == JdhChatBaseDefine.MsgState.REVOKE) {
            return TYPE_REVOKE_LEFT;
        }
        if (message instanceof TextMessage) {
            return TYPE_TEXT_LEFT;
        }
        if (message instanceof ImageMessage) {
            return TYPE_IMAGE_LEFT;
        }
        if (message instanceof VoiceMessage) {
            return TYPE_VOICE_LEFT;
        }
        if (message instanceof SystemMessage) {
            // A system message with null or empty content becomes TYPE_INVALID instead of an empty
            // tip row.
            return TextUtils.isEmpty(((SystemMessage) message).content) ? TYPE_INVALID : TYPE_TIP;
        }
        if (message instanceof CustomMessage) {
            JDHUnifiedCardInfoWrapper card = JDHIMManager.getInstance().getUnifiedCardInfoWrapper(((CustomMessage) message).nativeId);
            if (card != null && card.unifiedCardType == UnifiedCardType.IMG_TEXT) {
                return TYPE_CARD_IMG_TEXT_LEFT;
            }
            if (card != null && card.unifiedCardType == UnifiedCardType.INTRO_TEXT) {
                return TYPE_CARD_INTRO_TEXT_LEFT;
            }
        }
        return TYPE_INVALID;
    }

    /**
     * Settles the row for the login user myPin: hidden messages become -1, the user's own move to
     * the right, a revoked message becomes its notice.
     */
    public void formartMessageType(String myPin) {
        // Time and invalid rows do not depend on the user; returning early also keeps invalid
        // rows, whose msgParam may be null, from being read below.
        if (messageType == TYPE_TIME || messageType == TYPE_INVALID) {
            return;
        }
        if (JDHMessageItemHelper.isHideMessage(baseMessage, myPin)) {
            messageType = TYPE_INVALID;
            return;
        }
        // myPin must not be null, because equalsIgnoreCase is called on it; pins are compared
        // without regard to case.
        boolean mine = myPin.equalsIgnoreCase(baseMessage.msgParam.sender);
        if (messageType == TYPE_REVOKE_LEFT) {
            isShowCenter = true;
            // The revoke notice uses a fixed text for the user's own messages, and the sender's
            // member name followed by a suffix for anyone else's.
            msgTip = mine ? "您撤回了一条消息"
                    : JDHMemberManager.getInstance().getMemberNameByPin(baseMessage.msgParam.sender) + "撤回了一条消息";
        }
        // Example: an own text row goes from 3 to 4, and an own revoked row goes from 18 to 19; a
        // tip row stays 1 whoever sent it.
        if (mine && messageType != TYPE_TIP) {
            messageType += 1;
        }
    }
}

/*
 * Maps IM core beans to wrapper messages by checking the bean's class one kind at a time, and maps
 * wrappers back through each message's own reverse() and doReverse().
 */
package com.jd.dh.jdh_im.util;

import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.CustomMessage;
import com.jd.dh.jdh_im.bean.EmojiMessage;
import com.jd.dh.jdh_im.bean.FileMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.SystemMessage;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.dh.jdh_im.bean.VideoMessage;
import com.jd.dh.jdh_im.bean.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;

/**
 * Converts between the IM core's message beans and this module's messages, keeping the kind.
 */
public class TransformUtil {

    /**
     * The first instanceof check that matches picks the wrapper; a bean of none of the listed
     * kinds becomes a plain BaseMessage rather than null, and only a null bean returns null.
     */
    public static BaseMessage transformMessage(BaseMsgBean bean) {
        if (bean == null) {
            return null;
        }
        if (bean instanceof TextMsgBean) {
            return new TextMessage((TextMsgBean) bean);
        }
        if (bean instanceof ImageMsgBean) {
            return new ImageMessage((ImageMsgBean) bean);
        }
        if (bean instanceof VoiceMsgBean) {
            return new VoiceMessage((VoiceMsgBean) bean);
        }
        if (bean instanceof VideoMsgBean) {
            return new VideoMessage((VideoMsgBean) bean);
        }
        if (bean instanceof FileMsgBean) {
            return new FileMessage((FileMsgBean) bean);
        }
        if (bean instanceof EmojiMsgBean) {
            return new EmojiMessage((EmojiMsgBean) bean);
        }
        if (bean instanceof SystemMsgBean) {
            return new SystemMessage((SystemMsgBean) bean);
        }
        if (bean instanceof TemplateCardBean) {
            return new CustomMessage((TemplateCardBean) bean);
        }
        return new BaseMessage(bean);
    }

    public static ArrayList<BaseMessage> transformMessages(List<? extends BaseMsgBean> beans) {
        // Never returns null: a null list gives an empty list, and null elements are skipped
        // because transformMessage returns null for them, so the result can be shorter than the
        // input.
        ArrayList<BaseMessage> messages = new ArrayList<>();
        if (beans != null) {
            for (BaseMsgBean bean : beans) {
                BaseMessage message = transformMessage(bean);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    /**
     * The core's bean of the message's kind (reverse()) with the message's values written in.
     */
    public static BaseMsgBean reverseMessage(BaseMessage message) {
        if (message == null) {
            return null;
        }
        // reverse() has to run first to create the bean that doReverse then fills; a null message
        // returns null before either is called.
        BaseMsgBean bean = message.reverse();
        message.doReverse(bean);
        return bean;
    }
}

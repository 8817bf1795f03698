/*
 * Maps a msgType to the bean class used to parse a stored message and to the kind string put into
 * outgoing packets. Both methods first strip the subtype bits with ChatBaseDefine.getType, so only
 * the low 16 bits decide. Unknown types fall back to the template card bean and "template2".
 */
package jd.jszt.chatmodel.convert;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;

/**
 * msgType 对应的 bean 类和协议里的消息种类
 */
public class SimpleMsgBeanFactory {

    public Class<? extends BaseMsgBean> buildMsgBean(int msgType) {
        // For example, maskType(2, 3) gives 196610; getType returns 2, so the result is
        // ImageMsgBean, as for a plain image. Types 9 and 10 share the text bean.
        switch (ChatBaseDefine.getType(msgType)) {
            case 1:
            case 9:
            case 10:
                return TextMsgBean.class;
            case 2:
            case 8:
                return ImageMsgBean.class;
            case 3:
                return VoiceMsgBean.class;
            case 4:
                return FileMsgBean.class;
            case 5:
                return VideoMsgBean.class;
            case 7:
                return EmojiMsgBean.class;
            case 1010:
                return TemplateCommonCardBean.class;
            case 10000:
                return SystemMsgBean.class;
            default:
                return TemplateCardBean.class;
        }
    }

    /**
     * Matches buildMsgBean except that 1010 has no case here, so a common card reports "template2"
     * while its bean is TemplateCommonCardBean.
     */
    public static String kindOf(int msgType) {
        switch (ChatBaseDefine.getType(msgType)) {
            case 1:
            case 9:
            case 10:
                return "text";
            case 2:
            case 8:
                return "image";
            case 3:
                return "voice";
            case 4:
                return "file";
            case 5:
                return "video";
            case 7:
                return "emoji";
            case 10000:
                return "sys";
            default:
                return "template2";
        }
    }
}

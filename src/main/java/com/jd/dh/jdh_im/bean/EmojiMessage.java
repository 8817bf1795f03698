/*
 * Wraps an EmojiMsgBean and carries only its content string on top of the shared BaseMessage
 * fields.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;

public class EmojiMessage extends BaseMessage {

    /**
     * Emoji数据
     */
    public String content;

    public EmojiMessage() { }

    public EmojiMessage(@NonNull EmojiMsgBean base) {
        super(base);
        content = base.content;
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean base) {
        // The shared fields are written first; the cast then needs an EmojiMsgBean, such as the
        // one reverse creates.
        super.doReverse(base);
        EmojiMsgBean emojiMsgBean = (EmojiMsgBean)base;
        emojiMsgBean.content = content;
    }

    @Override
    public BaseMsgBean reverse() {
        EmojiMsgBean emojiMsgBean = new EmojiMsgBean();
        doReverse(emojiMsgBean);
        return emojiMsgBean;
    }
}

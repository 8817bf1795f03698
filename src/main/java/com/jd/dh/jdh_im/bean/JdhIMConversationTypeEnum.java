package com.jd.dh.jdh_im.bean;

/**
 * Session types as the IM core counts them: 1 single chat, 2 group chat.
 */
public enum JdhIMConversationTypeEnum {
    SINGLE(1),
    GROUP(2);

    private final int type;

    JdhIMConversationTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.jd.dh.jdh_im.util;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * A wrapper message that can write itself back into the IM core's bean.
 */
public interface ReverseAction {
    void doReverse(@NonNull BaseMsgBean base);
}

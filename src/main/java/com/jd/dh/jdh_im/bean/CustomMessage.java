/*
 * Wraps a TemplateCardBean, adding its native id, content and data map to the shared fields that
 * BaseMessage handles.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;

public class CustomMessage extends BaseMessage {

    /**
     * 原生type
     */
    public String nativeId;

    /**
     * 原生内容
     */
    public String content;

    public HashMap<String, Object> data;

    public CustomMessage() { }

    public CustomMessage(@NonNull TemplateCardBean base) {
        super(base);
        nativeId = base.nativeId;
        content = base.content;
        // data is shared by reference with the bean, so edits to the map show on both sides.
        data = base.data;
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean base) {
        super.doReverse(base);
        // The cast throws ClassCastException unless the target is a TemplateCardBean, which
        // reverse ensures by creating one.
        TemplateCardBean templateCardBean = (TemplateCardBean) base;
        templateCardBean.content = content;
        templateCardBean.nativeId = nativeId;
        templateCardBean.data = data;
    }

    @Override
    public BaseMsgBean reverse() {
        TemplateCardBean templateCardBean = new TemplateCardBean();
        doReverse(templateCardBean);
        return templateCardBean;
    }
}

/*
 * Wraps a SystemMsgBean, adding flag, original packet, code, venderId and content to the shared
 * BaseMessage fields; reverse creates the bean, and doReverse fills it in.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;

public class SystemMessage extends BaseMessage {

    /**
     * 开关标识
     */
    public int flag;

    /**
     * 原始数据包
     */
    public String orgPacket;

    /**
     * 消息含义，业务相关
     */
    public int code;

    public String venderId;

    /**
     * 消息描述
     */
    public String content;

    public SystemMessage() { }

    public SystemMessage(@NonNull SystemMsgBean base) {
        super(base);
        content = base.content;
        flag = base.flag;
        orgPacket = base.orgPacket;
        code = base.code;
        venderId = base.venderId;
    }

    /**
     * Calls the base doReverse first for the shared fields and then casts, so passing any bean
     * other than a SystemMsgBean throws ClassCastException.
     */
    @Override
    public void doReverse(@NonNull BaseMsgBean base) {
        super.doReverse(base);
        SystemMsgBean systemMsgBean = (SystemMsgBean) base;
        systemMsgBean.content = content;
        systemMsgBean.flag = flag;
        systemMsgBean.orgPacket = orgPacket;
        systemMsgBean.code = code;
        systemMsgBean.venderId = venderId;
    }

    @Override
    public BaseMsgBean reverse() {
        SystemMsgBean systemMsgBean = new SystemMsgBean();
        doReverse(systemMsgBean);
        return systemMsgBean;
    }
}

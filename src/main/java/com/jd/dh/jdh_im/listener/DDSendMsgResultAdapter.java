/*
 * Wraps a JdhSendMsgResult so the chat SDK's save callbacks reach it with the saved bean converted
 * to a BaseMessage. The target can be replaced, and a null target makes both callbacks do nothing.
 */
package com.jd.dh.jdh_im.listener;

import com.jd.dh.jdh_im.util.TransformUtil;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.service.IMsgSendResult;

/**
 * 适配 IMsgSendResult
 */
public class DDSendMsgResultAdapter implements IMsgSendResult {

    private JdhSendMsgResult callBack;

    /**
     * Replaces the target for later callbacks; passing null silences them.
     */
    public void setCallBack(JdhSendMsgResult callBack) {
        this.callBack = callBack;
    }

    public DDSendMsgResultAdapter(JdhSendMsgResult callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSavedSuccess(BaseMsgBean baseMsgBean) {
        if (callBack != null){
            callBack.onSavedSuccess(TransformUtil.transformMessage(baseMsgBean));
        }
    }

    @Override
    public void onSavedFailed(BaseMsgBean baseMsgBean) {
        if (callBack != null){
            callBack.onSavedFailed(TransformUtil.transformMessage(baseMsgBean));
        }
    }
}

/*
 * Serializable counterpart of the chat model's ChatParam: the constructor copies a model instance,
 * and attachParams builds a new one, with the nested TransInfo converted through its own wrapper
 * in both directions.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ChatParam implements Serializable {

    /** Jimi消息标识 */
    public String jimiFlag;
    /** 引用消息来源对应的业务id */
    public String referenceId;
    /** 点卡ID */
    public String cardId;
    /** 验证信息 */
    public String verification;
    /** 转接层的一些数据 */
    public TransInfo transInfo;
    /** 答案 */
    public String answer;

    public ChatParam() { }

    public ChatParam(@NonNull jd.jszt.chatmodel.define.ChatParam param) {
        jimiFlag = param.jimiFlag;
        referenceId = param.referenceId;
        cardId = param.cardId;
        verification = param.verification;
        // A null transInfo stays null here instead of producing an empty TransInfo wrapper.
        if (param.transInfo != null) {
            transInfo = new TransInfo(param.transInfo);
        }
        answer = param.answer;
    }

    public jd.jszt.chatmodel.define.ChatParam attachParams() {
        jd.jszt.chatmodel.define.ChatParam param =
                new jd.jszt.chatmodel.define.ChatParam();
        param.jimiFlag = jimiFlag;
        param.referenceId = referenceId;
        param.cardId = cardId;
        param.verification = verification;
        // Without this check a null transInfo would throw NullPointerException; when it is
        // skipped, the new model param keeps whatever its constructor gave transInfo.
        if (transInfo != null) {
            param.transInfo = transInfo.attachParams();
        }
        param.answer = answer;

        return param;
    }
}

/*
 * Holds six string fields of transfer information and mirrors the chat library's TransInfo. The
 * constructor copies all six from a library instance, and attachParams builds a new library
 * instance from them, so a round trip gives a separate object with the same values.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 转化信息
 *
 */
public class TransInfo implements Serializable {
    public String groupId;
    public String appId;
    public String entry;
    public String venderId;
    public String referenceId;
    public String jimiFlag;

    public TransInfo() {
    }

    public TransInfo(@NonNull jd.jszt.chatmodel.define.TransInfo transInfo) {
        this.groupId = transInfo.groupId;
        this.appId = transInfo.appId;
        this.entry = transInfo.entry;
        this.venderId = transInfo.venderId;
        this.referenceId = transInfo.referenceId;
        this.jimiFlag = transInfo.jimiFlag;
    }

    /**
     * Returns a new object on each call.
     */
    public jd.jszt.chatmodel.define.TransInfo attachParams() {
        jd.jszt.chatmodel.define.TransInfo transInfo = new jd.jszt.chatmodel.define.TransInfo();
        transInfo.groupId = this.groupId;
        transInfo.appId = this.appId;
        transInfo.entry = this.entry;
        transInfo.venderId = this.venderId;
        transInfo.referenceId = this.referenceId;
        transInfo.jimiFlag = this.jimiFlag;
        return transInfo;
    }
}

/*
 * Serializable mirror of the chat model's RequestData with a session id and type, converted in by
 * the protected constructor and out by createRequestData.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class RequestData implements Serializable {

    /**
     * 会话ID
     */
    public String sessionId;

    /**
     * 会话类型
     */
    public int sessionType;

    public RequestData() { }

    protected RequestData(@NonNull jd.jszt.chatmodel.define.RequestData data) {
        sessionId = data.sessionId;
        sessionType = data.sessionType;
    }

    /**
     * Returns a new model object on every call, with both fields copied.
     */
    public jd.jszt.chatmodel.define.RequestData createRequestData() {
        jd.jszt.chatmodel.define.RequestData data = new jd.jszt.chatmodel.define.RequestData();
        data.sessionId = sessionId;
        data.sessionType = sessionType;

        return data;
    }
}

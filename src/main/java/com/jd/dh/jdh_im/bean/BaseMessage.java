/*
 * Base of the message wrappers that convert between the chat model's BaseMsgBean family and these
 * serializable classes. Each subclass constructor calls this constructor and then copies its own
 * fields. Going back, a subclass's reverse creates the matching bean type and calls doReverse,
 * which runs this class's doReverse first for the shared fields and then casts the bean to fill in
 * the rest. deepCopy runs the object through Java serialization to get a detached copy before
 * converting it.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import com.jd.dh.jdh_im.util.ReverseAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public class BaseMessage implements Serializable, ReverseAction {

    /**
     * 消息数据公共参数
     */
    public MessageParam msgParam;

    /**
     * 消息扩展数据
     */
    public HashMap<String, Object> chatInfo;

    /**
     * 透传数据
     */
    public RequestData requestData;

    /**
     * 关键字提示
     */
    public String keyWordPrompt;

    /**
     * 链接提示映射
     */
    public String urlPromptMap;

    /**
     * 发送失败体
     */
    public String failureBody;

    public BaseMessage() { }

    /**
     * msgParam and requestData are rebuilt as wrapper objects, but chatInfo is assigned by
     * reference, so this message and the bean share one map; a null msgParam, chatInfo or
     * requestData leaves the matching field null.
     */
    public BaseMessage(@NonNull BaseMsgBean base) {
        if (base.msgParam != null) {
            msgParam = new MessageParam(base.msgParam);
        }

        if (base.chatInfo != null) {
            chatInfo = base.chatInfo;
        }

        if (base.requestData != null) {
            requestData = new RequestData(base.requestData);
        }

        keyWordPrompt = base.keyWordPrompt;
        urlPromptMap = base.urlPromptMap;

        failureBody = base.failureBody;
    }

    /**
     * Writes this object to a byte array and reads it back, so the result shares no fields,
     * including the chatInfo map, with this instance. A field or map value that is not
     * Serializable raises an IOException, which is printed and yields null; a missing class does
     * the same. Transient fields come back at their default value.
     */
    @Deprecated
    public BaseMsgBean deepCopy() {
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bis);
            BaseMessage copy = (BaseMessage) ois.readObject();
            // For BaseMessage itself, reverse returns an empty bean, so the doReverse call that
            // follows is what writes the shared fields into it.
            BaseMsgBean bean = copy.reverse();
            copy.doReverse(bean);
            return bean;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private HashMap<String, Object> deepCopyMap(HashMap<String, Object> original) {
        if (original == null) {
            return null;
        }
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(original);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bis);
            return (HashMap<String, Object>) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike the constructor, this skips null wrapper fields rather than writing them, so a
     * msgParam, chatInfo or requestData already on the target bean is kept. The three String
     * fields are always overwritten, even with null.
     */
    @Override
    public void doReverse(@NonNull BaseMsgBean base) {
        if (msgParam != null) {
            base.msgParam = msgParam.createMsgParam();
        }

        if (chatInfo != null) {
            base.chatInfo = chatInfo;
        }

        if (requestData != null) {
            base.requestData = requestData.createRequestData();
        }

        base.keyWordPrompt = keyWordPrompt;
        base.urlPromptMap = urlPromptMap;

        base.failureBody = failureBody;
    }

    /**
     * Subclasses override this to create their own bean type; the base version returns an unfilled
     * BaseMsgBean, which deepCopy then fills through doReverse.
     */
    public BaseMsgBean reverse() {
        return new BaseMsgBean();
    }
}

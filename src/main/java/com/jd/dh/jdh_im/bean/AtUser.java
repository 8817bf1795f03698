/*
 * Mirrors the chat model's AtUser with the same six public fields: the protected constructor
 * copies a model instance field by field, and attachParams builds a fresh model instance from this
 * one, so the two conversions undo each other.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class AtUser implements Serializable {

    public String pin;
    public String app;
    public String nickname;
    public String showText;
    /**
     * start and end are copied unchanged in both directions; nothing here checks their range or
     * that start is not past end.
     */
    public int start;
    public int end;

    public AtUser() { }

    protected AtUser(@NonNull jd.jszt.chatmodel.bean.AtUser user) {
        pin = user.pin;
        app = user.app;
        nickname = user.nickname;
        showText = user.showText;
        start = user.start;
        end = user.end;
    }

    public jd.jszt.chatmodel.bean.AtUser attachParams() {
        jd.jszt.chatmodel.bean.AtUser user = new jd.jszt.chatmodel.bean.AtUser();
        user.pin = pin;
        user.app = app;
        user.nickname = nickname;
        user.showText = showText;
        user.start = start;
        user.end = end;

        return user;
    }
}

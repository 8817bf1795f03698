/*
 * A user mentioned with @ in a text, with display text.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * 文本里 @ 的用户
 */
public class AtUser implements Serializable {
    public String pin;
    public String app;
    public String nickname;
    public String showText;
    public int start;
    public int end;
}

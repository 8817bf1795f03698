package com.jd.health.laputa.floor.bean;

/**
 * One gift of the newcomer pack; prizeType 5 is the equity shown as the dialog's header.
 */
public class NewGiftItemData implements java.io.Serializable {
    public int prizeType;
    public String mainTitle;
    public String subTitle;
    public String quota;
    public String disTitle;
    public String imgUrl;
}

/*
 * Holds the web tips dialog's look as public string fields: titles, a decorative background image,
 * the expiry wording's style and a top icon, with every size and colour left as unparsed text.
 */
package com.jd.health.laputa.platform.bean;

import java.io.Serializable;

/**
 * Look of the web tips dialog (sizes in design units, colours as #RRGGBB).
 */
public class DialogTipsWebBean implements Serializable {
    public String title;
    public String brandTitle;
    public String brandTitleFontColor;
    public String brandTitleFontSize;
    public String brandTitleFontWeight;
    public String decorateBgImgUrl;
    public String decorateBgImgUrlWidth;
    public String decorateBgImgUrlHeight;
    public String expireWordFontColor;
    public String expireWordFontSize;
    public String expireWordFontWeight;
    public String topIconPictureUrlExpire;
    public String topIconPictureWidth;
    public String topIconPictureHeight;
}

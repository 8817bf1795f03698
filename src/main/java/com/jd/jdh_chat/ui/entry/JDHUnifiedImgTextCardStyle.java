/*
 * Styling template for image-text cards: part background colours, a flag to hide the bottom part,
 * image sizes, and a label style for each same-named text field of JDHUnifiedImgTextCardEntity.
 */
package com.jd.jdh_chat.ui.entry;

/**
 * Template of the image-text card (parsed from the registered style JSON).
 */
public class JDHUnifiedImgTextCardStyle {
    public String topPartBgColor;
    public String bottomPartBgColor;
    public boolean hideBottomPart;
    public JDHUnifiedCardImage topImage1;
    public JDHUnifiedCardImage bottomImage1;
    public JDHUnifiedCardLabelStyle topLabelContent1;
    public JDHUnifiedCardLabelStyle topLabelContent2;
    public JDHUnifiedCardLabelStyle topLabelContent3;
    public JDHUnifiedCardLabelStyle bottomLabelContent1;
    public JDHUnifiedCardLabelStyle bottomLabelContent2;
}

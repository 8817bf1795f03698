/*
 * Styling template for intro-text cards. Unlike the image-text template it has no top image, only
 * a bottom one, and it has six top label styles, one for each same-named text field of
 * JDHUnifiedIntroTextCardEntity.
 */
package com.jd.jdh_chat.ui.entry;

/**
 * Template of the intro-text card (parsed from the registered style JSON).
 */
public class JDHUnifiedIntroTextCardStyle {
    public String topPartBgColor;
    public String bottomPartBgColor;
    /**
     * When true, the bottom part with its image and two labels is left out.
     */
    public boolean hideBottomPart;
    public JDHUnifiedCardImage bottomImage1;
    public JDHUnifiedCardLabelStyle topLabelContent1;
    public JDHUnifiedCardLabelStyle topLabelContent2;
    public JDHUnifiedCardLabelStyle topLabelContent3;
    public JDHUnifiedCardLabelStyle topLabelContent4;
    public JDHUnifiedCardLabelStyle topLabelContent5;
    public JDHUnifiedCardLabelStyle topLabelContent6;
    public JDHUnifiedCardLabelStyle bottomLabelContent1;
    public JDHUnifiedCardLabelStyle bottomLabelContent2;
}

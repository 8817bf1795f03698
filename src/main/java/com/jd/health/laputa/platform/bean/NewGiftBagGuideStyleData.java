/*
 * Carries the newcomer gift bag dialog's images, subtitle styling and button target as raw strings
 * behind plain getters and setters. Nothing here parses or checks a value: unlike ViewData and
 * TextViewData, sizes stay design-unit strings and colours stay #RRGGBB strings, so whoever draws
 * the dialog must convert them. Any field never set stays null.
 */
package com.jd.health.laputa.platform.bean;

import java.io.Serializable;

/**
 * Look of the newcomer gift bag dialog (sizes in design units, colours as #RRGGBB) and where its accept button goes.
 */
public class NewGiftBagGuideStyleData implements Serializable {
    /**
     * Mask image URL with its width and height as design-unit strings, not px.
     */
    private String maskImgUrl;
    private String maskImgWidth;
    private String maskImgHeight;
    /**
     * Accept button image and its size; the button's target is jumpLinkInfo.
     */
    private String btnImgUrl;
    private String btnImgWidth;
    private String btnImgHeight;
    /**
     * A separate shadow image for the button, sized on its own.
     */
    private String btnShadowImgUrl;
    private String btnShadowImgWidth;
    private String btnShadowImgHeight;
    /**
     * Background image of the dialog and its size.
     */
    private String bgImgUrl;
    private String bgImgWidth;
    private String bgImgHeight;
    /**
     * The close image has a URL only; no size field exists for it here.
     */
    private String closeImgUrl;
    /**
     * Background image behind the subtitle, with its own size.
     */
    private String subTitleBgImgUrl;
    private String subTitleBgImgWidth;
    private String subTitleBgImgHeight;
    /**
     * Subtitle text and its unit string, both kept exactly as given.
     */
    private String subTitle;
    private String subTitleUnit;
    /**
     * Font size, colour, family and weight of the subtitle text; size is a design-unit string and
     * colour a #RRGGBB string.
     */
    private String subTitleFontSize;
    private String subTitleColor;
    private String subTitleFontFamily;
    private String subTitleFontWeight;
    /**
     * The same four font settings again for the subtitle price, kept apart so the price can be
     * styled differently from the rest of the subtitle.
     */
    private String subTitlePriceFontSize;
    private String subTitlePriceColor;
    private String subTitlePriceFontFamily;
    private String subTitlePriceFontWeight;
    /**
     * Where the accept button leads; stays null when the data has none.
     */
    private JumpLinkInfo jumpLinkInfo;

    /**
     * Each accessor below only reads or writes its field; no trimming, defaulting or null check
     * happens, so an empty or missing value reaches the caller unchanged.
     */
    public String getMaskImgUrl() {
        return maskImgUrl;
    }

    public void setMaskImgUrl(String maskImgUrl) {
        this.maskImgUrl = maskImgUrl;
    }

    public String getMaskImgWidth() {
        return maskImgWidth;
    }

    public void setMaskImgWidth(String maskImgWidth) {
        this.maskImgWidth = maskImgWidth;
    }

    public String getMaskImgHeight() {
        return maskImgHeight;
    }

    public void setMaskImgHeight(String maskImgHeight) {
        this.maskImgHeight = maskImgHeight;
    }

    public String getBtnImgUrl() {
        return btnImgUrl;
    }

    public void setBtnImgUrl(String btnImgUrl) {
        this.btnImgUrl = btnImgUrl;
    }

    public String getBtnImgWidth() {
        return btnImgWidth;
    }

    public void setBtnImgWidth(String btnImgWidth) {
        this.btnImgWidth = btnImgWidth;
    }

    public String getBtnImgHeight() {
        return btnImgHeight;
    }

    public void setBtnImgHeight(String btnImgHeight) {
        this.btnImgHeight = btnImgHeight;
    }

    public String getBtnShadowImgUrl() {
        return btnShadowImgUrl;
    }

    public void setBtnShadowImgUrl(String btnShadowImgUrl) {
        this.btnShadowImgUrl = btnShadowImgUrl;
    }

    public String getBtnShadowImgWidth() {
        return btnShadowImgWidth;
    }

    public void setBtnShadowImgWidth(String btnShadowImgWidth) {
        this.btnShadowImgWidth = btnShadowImgWidth;
    }

    public String getBtnShadowImgHeight() {
        return btnShadowImgHeight;
    }

    public void setBtnShadowImgHeight(String btnShadowImgHeight) {
        this.btnShadowImgHeight = btnShadowImgHeight;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getBgImgWidth() {
        return bgImgWidth;
    }

    public void setBgImgWidth(String bgImgWidth) {
        this.bgImgWidth = bgImgWidth;
    }

    public String getBgImgHeight() {
        return bgImgHeight;
    }

    public void setBgImgHeight(String bgImgHeight) {
        this.bgImgHeight = bgImgHeight;
    }

    public String getCloseImgUrl() {
        return closeImgUrl;
    }

    public void setCloseImgUrl(String closeImgUrl) {
        this.closeImgUrl = closeImgUrl;
    }

    public String getSubTitleBgImgUrl() {
        return subTitleBgImgUrl;
    }

    public void setSubTitleBgImgUrl(String subTitleBgImgUrl) {
        this.subTitleBgImgUrl = subTitleBgImgUrl;
    }

    public String getSubTitleBgImgWidth() {
        return subTitleBgImgWidth;
    }

    public void setSubTitleBgImgWidth(String subTitleBgImgWidth) {
        this.subTitleBgImgWidth = subTitleBgImgWidth;
    }

    public String getSubTitleBgImgHeight() {
        return subTitleBgImgHeight;
    }

    public void setSubTitleBgImgHeight(String subTitleBgImgHeight) {
        this.subTitleBgImgHeight = subTitleBgImgHeight;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleUnit() {
        return subTitleUnit;
    }

    public void setSubTitleUnit(String subTitleUnit) {
        this.subTitleUnit = subTitleUnit;
    }

    public String getSubTitleFontSize() {
        return subTitleFontSize;
    }

    public void setSubTitleFontSize(String subTitleFontSize) {
        this.subTitleFontSize = subTitleFontSize;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getSubTitleFontFamily() {
        return subTitleFontFamily;
    }

    public void setSubTitleFontFamily(String subTitleFontFamily) {
        this.subTitleFontFamily = subTitleFontFamily;
    }

    public String getSubTitleFontWeight() {
        return subTitleFontWeight;
    }

    public void setSubTitleFontWeight(String subTitleFontWeight) {
        this.subTitleFontWeight = subTitleFontWeight;
    }

    public String getSubTitlePriceFontSize() {
        return subTitlePriceFontSize;
    }

    public void setSubTitlePriceFontSize(String subTitlePriceFontSize) {
        this.subTitlePriceFontSize = subTitlePriceFontSize;
    }

    public String getSubTitlePriceColor() {
        return subTitlePriceColor;
    }

    public void setSubTitlePriceColor(String subTitlePriceColor) {
        this.subTitlePriceColor = subTitlePriceColor;
    }

    public String getSubTitlePriceFontFamily() {
        return subTitlePriceFontFamily;
    }

    public void setSubTitlePriceFontFamily(String subTitlePriceFontFamily) {
        this.subTitlePriceFontFamily = subTitlePriceFontFamily;
    }

    public String getSubTitlePriceFontWeight() {
        return subTitlePriceFontWeight;
    }

    public void setSubTitlePriceFontWeight(String subTitlePriceFontWeight) {
        this.subTitlePriceFontWeight = subTitlePriceFontWeight;
    }

    /**
     * Returns the stored JumpLinkInfo object itself, so changes made through it show in this bean
     * too.
     */
    public JumpLinkInfo getJumpLinkInfo() {
        return jumpLinkInfo;
    }

    /**
     * Stores the given object as is; a later change to that object changes this bean as well.
     */
    public void setJumpLinkInfo(JumpLinkInfo jumpLinkInfo) {
        this.jumpLinkInfo = jumpLinkInfo;
    }
}

/*
 * Holds the look of a guide dialog as plain strings: four pictures (word, button background, arrow
 * background, guide), each with a URL, a width and a height, plus one margin list per picture.
 * Nothing is parsed or checked here, so values stay exactly as set and callers do any conversion
 * of sizes. It is Serializable, which lets it serve as the data type T of DialogData, whose bound
 * requires Serializable.
 */
package com.jd.health.laputa.platform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Look of the first-visit guide dialog: its four pictures, their sizes (design units) and margins.
 */
public class DialogGuideBean implements Serializable {
    /**
     * Widths and heights below are kept as text, not numbers, and an unset value stays null, so
     * readers must handle null and unparsable strings before sizing a view.
     */
    private String wordPictureUrl;
    private String wordPictureWidth;
    private String wordPictureHeight;
    private String buttonBgImgUrl;
    private String buttonBgImgUrlWidth;
    private String buttonBgImgUrlHeight;
    private String arrowBgImgUrl;
    private String arrowBgImgUrlWidth;
    private String arrowBgImgUrlHeight;
    private String guidePictureUrl;
    private String guidePictureUrlWidth;
    private String guidePictureUrlHeight;
    /**
     * The four margin lists are public fields with no accessors, unlike the picture fields; each
     * is null until assigned, and nothing here fixes their length.
     */
    public List<String> wordPictureMargin;
    public List<String> buttonBgImgMargin;
    public List<String> arrowBgImgMargin;
    public List<String> guidePictureMargin;

    /**
     * The getters and setters below only read and write the matching field, with no copying,
     * defaulting or validation.
     */
    public String getWordPictureUrl() {
        return wordPictureUrl;
    }

    public void setWordPictureUrl(String wordPictureUrl) {
        this.wordPictureUrl = wordPictureUrl;
    }

    public String getWordPictureWidth() {
        return wordPictureWidth;
    }

    public void setWordPictureWidth(String wordPictureWidth) {
        this.wordPictureWidth = wordPictureWidth;
    }

    public String getWordPictureHeight() {
        return wordPictureHeight;
    }

    public void setWordPictureHeight(String wordPictureHeight) {
        this.wordPictureHeight = wordPictureHeight;
    }

    public String getButtonBgImgUrl() {
        return buttonBgImgUrl;
    }

    public void setButtonBgImgUrl(String buttonBgImgUrl) {
        this.buttonBgImgUrl = buttonBgImgUrl;
    }

    public String getButtonBgImgUrlWidth() {
        return buttonBgImgUrlWidth;
    }

    public void setButtonBgImgUrlWidth(String buttonBgImgUrlWidth) {
        this.buttonBgImgUrlWidth = buttonBgImgUrlWidth;
    }

    public String getButtonBgImgUrlHeight() {
        return buttonBgImgUrlHeight;
    }

    public void setButtonBgImgUrlHeight(String buttonBgImgUrlHeight) {
        this.buttonBgImgUrlHeight = buttonBgImgUrlHeight;
    }

    public String getArrowBgImgUrl() {
        return arrowBgImgUrl;
    }

    public void setArrowBgImgUrl(String arrowBgImgUrl) {
        this.arrowBgImgUrl = arrowBgImgUrl;
    }

    public String getArrowBgImgUrlWidth() {
        return arrowBgImgUrlWidth;
    }

    public void setArrowBgImgUrlWidth(String arrowBgImgUrlWidth) {
        this.arrowBgImgUrlWidth = arrowBgImgUrlWidth;
    }

    public String getArrowBgImgUrlHeight() {
        return arrowBgImgUrlHeight;
    }

    public void setArrowBgImgUrlHeight(String arrowBgImgUrlHeight) {
        this.arrowBgImgUrlHeight = arrowBgImgUrlHeight;
    }

    public String getGuidePictureUrl() {
        return guidePictureUrl;
    }

    public void setGuidePictureUrl(String guidePictureUrl) {
        this.guidePictureUrl = guidePictureUrl;
    }

    public String getGuidePictureUrlWidth() {
        return guidePictureUrlWidth;
    }

    public void setGuidePictureUrlWidth(String guidePictureUrlWidth) {
        this.guidePictureUrlWidth = guidePictureUrlWidth;
    }

    public String getGuidePictureUrlHeight() {
        return guidePictureUrlHeight;
    }

    public void setGuidePictureUrlHeight(String guidePictureUrlHeight) {
        this.guidePictureUrlHeight = guidePictureUrlHeight;
    }
}

package com.jd.health.laputa.platform.bean;

/**
 * A search word rolling in the header's search bar: what it shows and what it searches.
 */
public class SearchMarqueeMsg {
    private String text;
    private String keyword;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return text;
    }
}

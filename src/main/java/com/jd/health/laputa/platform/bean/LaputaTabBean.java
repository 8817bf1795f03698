package com.jd.health.laputa.platform.bean;

import com.jd.health.laputa.dataparser.concrete.Style;

import java.util.List;

/**
 * The main screen's bottom tabs (asset floor/..._main_tabs.json): the bar's style and one entry
 * per tab with its page, title, icons and badge style. Sizes are rp texts, colours #hex.
 */
public class LaputaTabBean {
    public StyleBean style;
    public List<TabBean> tabs;

    public static class StyleBean {
        public String bgColor;
        public String bgImgUrl;
        public String column;
        public String contentAlign;
        public String navigateHeight;
        public String selectColor;
        public String titleColor;
        public String titleDefaultFontSize;
        public String titleSelectFontSize;
        public String titleDefaultShow;
    }

    public static class TabBean {
        public String pageId;
        public String dataIds;
        public String customPageIdentification;
        public String title;
        public String images;
        public String darkImages;
        public String selectImages;
        public String darkSelectImages;
        public boolean titleDefaultShow = true;
        public boolean titleSelectShow = true;
        public List<String> imagesMargin;
        public List<String> imagesSelectMargin;
        public String imagesDefaultWidth;
        public String imagesDefaultHeight;
        public String imagesSelectWidth;
        public String imagesSelectHeight;
        public String contentDefaultBottomGap;
        public String contentSelectBottomGap;
        public StyleBean style;
        public RedDot redDot;
        public NewEntranceReminder newEntranceReminder;
    }

    /**
     * The message badge's look.
     */
    public static class RedDot {
        public String fontSize;
        public String textDotHeight;
        public String height;
        public String fontWeight;
        public String fontFamily;
        public int color;
        public String bgColor;
        public List<String> cornerRadius;

        public void setColor(String color) {
            this.color = Style.parseColor(color, 0);
        }
    }

    /**
     * A picture on a new tab until it is first opened.
     */
    public static class NewEntranceReminder {
        public boolean show;
        public String imgUrl;
        public String width;
        public String height;
    }
}

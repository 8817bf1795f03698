/*
 * Describes the category indicator floor as fields filled from JSON. Its StyleBean extends
 * ViewData and turns each size and colour from design text into px and colour ints, through
 * setters that take the raw text or list. JdhIndicatorCell copies the selected index, the next
 * layout id and the item sizes out of this object after parsing. It then uses nextLayoutId to find
 * the floor that a chosen category reloads.
 */
package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.bean.ContentData;
import com.jd.health.laputa.platform.bean.TextViewData;
import com.jd.health.laputa.platform.bean.ViewData;

import java.util.List;

/**
 * Data of the category indicator floor: the categories, which one is selected, the floor they
 * reload, and the look (design units and #RRGGBB, read into px and colour ints).
 */
public class IndicatorData {
    public List<ContentData> contentData;
    /**
     * Index into contentData of the category shown as selected; nothing here checks it against the
     * size of the list.
     */
    public int selectedIndex;
    /**
     * Id of the floor that JdhIndicatorCell.updateNextCard reloads with the chosen category's id.
     */
    public String nextLayoutId;
    public StyleBean style;

    public static class StyleBean extends ViewData {
        /**
         * background while stuck to the top; null: keep bgColor
         */
        public Integer animationFinishBgColor;
        public int itemHeight;
        public int[] itemPadding;
        public int[] itemMargin;
        public int titleSizeNormal;
        public int titleSizeSelected;
        public int titleColorNormal;
        public int titleColorSelected;
        public String titleFontWeight;
        public String titleSelectFontWeight;
        public String titleDefaultImgUrl;
        public String titleSelectedImgUrl;
        public int[] titleMargin;
        public int[] titlePadding;
        public int[] titleCornerRadius;
        public PictureBean switchButton;
        public ClassifyDetailBean classifyDetail;

        public void setAnimationFinishBgColor(String color) {
            // Unlike the other colour setters, null or empty text gives null instead of 0. This
            // lets the view tell an unset stuck colour apart from the int 0 that the other setters
            // fall back to.
            this.animationFinishBgColor = color == null || color.isEmpty() ? null : Style.parseColor(color, 0);
        }

        public void setItemHeight(String itemHeight) {
            this.itemHeight = Style.parseSize(itemHeight, 0);
        }

        public void setItemPadding(List<String> itemPadding) {
            // ViewData.sizes turns the design-unit list into a px array, as it does for the
            // margins, paddings and corner radii below.
            this.itemPadding = ViewData.sizes(itemPadding);
        }

        public void setItemMargin(List<String> itemMargin) {
            this.itemMargin = ViewData.sizes(itemMargin);
        }

        public void setTitleSizeNormal(String size) {
            // Both title sizes pass 0 as the second argument of Style.parseSize, and the title
            // colours pass 0 to Style.parseColor in the same way.
            this.titleSizeNormal = Style.parseSize(size, 0);
        }

        public void setTitleSizeSelected(String size) {
            this.titleSizeSelected = Style.parseSize(size, 0);
        }

        public void setTitleColorNormal(String color) {
            this.titleColorNormal = Style.parseColor(color, 0);
        }

        public void setTitleColorSelected(String color) {
            this.titleColorSelected = Style.parseColor(color, 0);
        }

        public void setTitleMargin(List<String> titleMargin) {
            this.titleMargin = ViewData.sizes(titleMargin);
        }

        public void setTitlePadding(List<String> titlePadding) {
            this.titlePadding = ViewData.sizes(titlePadding);
        }

        public void setTitleCornerRadius(List<String> titleCornerRadius) {
            this.titleCornerRadius = ViewData.sizes(titleCornerRadius);
        }

        public static class PictureBean extends ViewData {
            public String pictureUrl;
            public String darkPictureUrl;
        }

        /**
         * The "all categories" dialog.
         */
        public static class ClassifyDetailBean extends ViewData {
            public TextViewData title;
            public PictureBean close;
        }
    }
}

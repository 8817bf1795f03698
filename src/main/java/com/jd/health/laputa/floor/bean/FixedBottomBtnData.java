/*
 * Holds the fixed bottom button floor's data as plain fields filled from its JSON: an activate
 * button and a purchase button, a style whose left and right slots each name by type which of the
 * two buttons they show, the look of the activation success dialog, and the statistics ids. Only
 * the slot's font size and colour have setters that turn text into ints. Every other size and
 * colour stays as text for the views to convert.
 */
package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.bean.LaputaTextViewBean;
import com.jd.health.laputa.platform.bean.LaputaViewBean;

import java.util.HashMap;
import java.util.List;

/**
 * Data of the fixed bottom button floor: the activate and purchase buttons, the look of the left
 * and right slots, the success dialog's look and the statistics ids. Sizes are design units.
 */
public class FixedBottomBtnData {
    public ButtonBean activeButton;
    public ButtonBean purchaseButton;
    public StyleBean style;
    public FloorBuryPoint floorBuryPoint;

    /**
     * A button's text, its needLogin and labelShow flags, and where it leads through functionId
     * with dataIds or through jumpLinkInfo.
     */
    public static class ButtonBean {
        public String text;
        public boolean needLogin;
        public boolean labelShow;
        public String functionId;
        public Object dataIds;
        public JumpLinkInfo jumpLinkInfo;
    }

    public static class StyleBean {
        public ButtonStyleBean leftStyle;
        public ButtonStyleBean rightStyle;
        public ModalData modal;

        public static class ButtonStyleBean {
            /**
             * activeButton or purchaseButton: which button the slot shows
             */
            public String type;
            public String width;
            public String height;
            public List<String> margin;
            public List<String> cornerRadius;
            public List<String> bgColors;
            /**
             * Holds the int produced by setFontSize, unlike width and height, which stay as design
             * text.
             */
            public int fontSize;
            public int color;
            public String fontWeight;
            public IconStyleBean iconStyle;
            public LabelStyleBean labelStyle;

            /**
             * Takes the size as text and stores the result of Style.parseSize, passing 0 as its
             * second argument.
             */
            public void setFontSize(String fontSize) {
                this.fontSize = Style.parseSize(fontSize, 0);
            }

            /**
             * Uses the one-argument Style.parseColor, while the indicator look's colour setters
             * pass 0 as a second argument.
             */
            public void setColor(String color) {
                this.color = Style.parseColor(color);
            }

            public static class IconStyleBean {
                public String imgUrl;
                public String width;
                public String height;
                public List<String> margin;
            }

            public static class LabelStyleBean {
                public String bgImgUrl;
                public String width;
                public String height;
                public String x;
                public String y;
            }
        }
    }

    /**
     * Look of the activation success dialog.
     */
    public static class ModalData {
        /**
         * The background size is text in design units, like the other string sizes in this file.
         */
        public String bgImgUrl;
        public String bgImgWidth;
        public String bgImgHeight;
        public LaputaViewBean avatar;
        public TextStyle textStyle;
        public LaputaTextViewBean button;
        public LaputaViewBean close;

        public static class TextStyle {
            public LaputaTextViewBean userName;
            public LaputaTextViewBean congratulations;
            public LaputaTextViewBean equityName;
            public LaputaTextViewBean day;
            public LaputaTextViewBean number;
        }
    }

    /**
     * Statistics ids of the floor: the page, the click event for each activation reply code, and
     * the exposure event of the success dialog.
     */
    public static class FloorBuryPoint {
        public String pageId;
        /**
         * button code of the activation reply -> click event id
         */
        public HashMap<String, String> trialClickEventId;
        public String trialReceiveSuccessExposureEventId;
    }
}

/*
 * Data holder for the banner head floor: the head row, the search bar and the located-city tip.
 * Plain fields and getters hand values back unchanged. Setters that take strings convert sizes
 * with Style.parseSize and colours with Style.parseColor, each with 0 as the fallback, so a
 * missing or unreadable size becomes 0 px and an unreadable colour becomes 0, which is
 * transparent.
 */
package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.bean.ViewData;

import java.util.List;

/**
 * What the banner head floor shows over its banner: head row, search bar and located-city tip.
 * Sizes come in design units and colours as #RRGGBB, and are read into px and colour ints.
 */
public class BannerOtherData {
    /**
     * Any of these three may be null when the floor's data lacks that part.
     */
    public BannerNavBean bannerNav;
    public BannerSearchBean bannerSearch;
    /**
     * Has no getter and is read directly from the field.
     */
    public BannerLocationTipData bannerLocationTipData;

    public BannerNavBean getBannerNav() {
        return bannerNav;
    }

    public BannerSearchBean getBannerSearch() {
        return bannerSearch;
    }

    /**
     * The head row: location, title picture, cart and message icons.
     */
    public static class BannerNavBean {
        /**
         * Defaults to false, so the location entry stays hidden unless the data turns it on.
         */
        public boolean locationShow;
        public String titleImgUrl;
        public PositionData positionData;
        public ViewData titleImgStyle;
        public IconInfo shopInfo;
        public IconInfo messageInfo;

        public boolean isLocationShow() {
            return locationShow;
        }

        public String getTitleImgUrl() {
            return titleImgUrl;
        }

        public IconInfo getShopInfo() {
            return shopInfo;
        }

        public IconInfo getMessageInfo() {
            return messageInfo;
        }

        public static class PositionData {
            public String positionUrl;
            public String arrowImgurl;
            public String floorBuryPoint;
            /**
             * Kept as the raw string; no setter converts it.
             */
            public String locationFontWeight;
            /**
             * A colour int filled by setLocationColor; for example "#FF0000" gives 0xFFFF0000.
             */
            public int locationColor;
            public int locationFontSize;
            public int arrowImgWidth;
            public int arrowImgHeight;
            public int positionIconWidth;
            public int positionIconHeight;

            /**
             * Color.parseColor also takes named colours such as "red"; an empty string gives 0.
             */
            public void setLocationColor(String locationColor) {
                this.locationColor = Style.parseColor(locationColor, 0);
            }

            /**
             * The result is in px, not sp: "14" goes through rp or dp depending on
             * LaputaViewMetrics.isUseRp.
             */
            public void setLocationFontSize(String locationFontSize) {
                this.locationFontSize = Style.parseSize(locationFontSize, 0);
            }

            /**
             * Like the setters below, this goes through Style.parseSize, so "20px" gives 20 and an
             * unreadable value gives 0.
             */
            public void setArrowImgWidth(String arrowImgWidth) {
                this.arrowImgWidth = Style.parseSize(arrowImgWidth, 0);
            }

            public void setArrowImgHeight(String arrowImgHeight) {
                this.arrowImgHeight = Style.parseSize(arrowImgHeight, 0);
            }

            public void setPositionIconWidth(String positionIconWidth) {
                this.positionIconWidth = Style.parseSize(positionIconWidth, 0);
            }

            public void setPositionIconHeight(String positionIconHeight) {
                this.positionIconHeight = Style.parseSize(positionIconHeight, 0);
            }
        }

        /**
         * The cart / message icon of the head row.
         */
        public static class IconInfo extends ViewData {
            /**
             * Read together with the ViewData fields this class inherits.
             */
            public String pictureUrl;
            public String floorBuryPoint;
            public JumpLinkInfo jumpLinkInfo;

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getFloorBuryPoint() {
                return floorBuryPoint;
            }

            public JumpLinkInfo getJumpLinkInfo() {
                return jumpLinkInfo;
            }
        }
    }

    /**
     * The search bar under the banner.
     */
    public static class BannerSearchBean {
        public String searchText;
        public String searchImgUrl;
        /**
         * Has no getter, unlike searchImgUrl, and is read from the field.
         */
        public String darkSearchImgUrl;
        /**
         * When false, the scan bean can be present in the data but not shown.
         */
        public boolean showScan;
        public ScanBean scan;
        public String floorBuryPoint;
        public JumpLinkInfo jumpLinkInfo;
        public StyleData styleData;

        public String getSearchText() {
            return searchText;
        }

        public String getSearchImgUrl() {
            return searchImgUrl;
        }

        public boolean isShowScan() {
            return showScan;
        }

        public ScanBean getScan() {
            return scan;
        }

        public String getFloorBuryPoint() {
            return floorBuryPoint;
        }

        public JumpLinkInfo getJumpLinkInfo() {
            return jumpLinkInfo;
        }

        public static class StyleData extends ViewData {
            public String shadowImgUrl;
            /**
             * Defaults to false; shadowImgUrl and shadowImgHeight go with it.
             */
            public boolean showShadowBox;
            public int shadowImgHeight;
            /**
             * These ints stay 0 until their setters receive values, and 0 is also what an
             * unreadable value gives.
             */
            public int searchHeight;
            public int borderWidth;
            public int borderColor;
            public int searchIconWidth;
            public int searchIconHeight;
            public int scanIconWidth;
            public int scanIconHeight;
            public int textColor;
            public int textFontSize;

            /**
             * "10" is read as rp or dp and "10px" as exactly 10 px.
             */
            public void setShadowImgHeight(String shadowImgHeight) {
                this.shadowImgHeight = Style.parseSize(shadowImgHeight, 0);
            }

            public void setSearchHeight(String searchHeight) {
                this.searchHeight = Style.parseSize(searchHeight, 0);
            }

            public void setBorderWidth(String borderWidth) {
                this.borderWidth = Style.parseSize(borderWidth, 0);
            }

            /**
             * The border colour falls back to 0, so an unreadable value gives no visible border
             * colour.
             */
            public void setBorderColor(String borderColor) {
                this.borderColor = Style.parseColor(borderColor, 0);
            }

            public void setSearchIconWidth(String searchIconWidth) {
                this.searchIconWidth = Style.parseSize(searchIconWidth, 0);
            }

            public void setSearchIconHeight(String searchIconHeight) {
                this.searchIconHeight = Style.parseSize(searchIconHeight, 0);
            }

            public void setScanIconWidth(String scanIconWidth) {
                this.scanIconWidth = Style.parseSize(scanIconWidth, 0);
            }

            public void setScanIconHeight(String scanIconHeight) {
                this.scanIconHeight = Style.parseSize(scanIconHeight, 0);
            }

            public void setTextColor(String textColor) {
                // A colour such as "#333333" gives the opaque int 0xFF333333.
                this.textColor = Style.parseColor(textColor, 0);
            }

            public void setTextFontSize(String textFontSize) {
                // The font size is in px, like the other sizes here.
                this.textFontSize = Style.parseSize(textFontSize, 0);
            }
        }

        public static class ScanBean {
            public String scanImgUrl;
            /**
             * Has no getter and is read from the field.
             */
            public String darkScanImgUrl;
            public String floorBuryPoint;
            public JumpLinkInfo jumpLinkInfo;

            public String getScanImgUrl() {
                return scanImgUrl;
            }

            public String getFloorBuryPoint() {
                return floorBuryPoint;
            }

            public JumpLinkInfo getJumpLinkInfo() {
                return jumpLinkInfo;
            }
        }
    }

    /**
     * The located-city tip: "%@" in its texts stands for the city.
     */
    public static class BannerLocationTipData extends ViewData {
        public String tipText;
        public String switchText;
        public String bgImg;
        public String iconImgUrl;
        public String closeImgUrl;
        /**
         * Both font weights are kept as raw strings; no setter converts them.
         */
        public String tipTextFontWeight;
        public String switchTextFontWeight;
        public int bgImgWidth;
        public int bgImgHeight;
        public int tipTextFontSize;
        public int tipTextFontColor;
        public int switchTextFontSize;
        public int switchTextFontColor;
        /**
         * Stays null until setSwitchTextMargin runs; ViewData.sizes fills it from the string list.
         */
        public int[] switchTextMargin;
        public int iconWidth;
        public int iconHeight;
        public int closeImgWidth;
        public int closeImgHeight;

        /**
         * The width and height of the background picture are each parsed on their own, so one can
         * be 0 while the other is set.
         */
        public void setBgImgWidth(String bgImgWidth) {
            this.bgImgWidth = Style.parseSize(bgImgWidth, 0);
        }

        public void setBgImgHeight(String bgImgHeight) {
            this.bgImgHeight = Style.parseSize(bgImgHeight, 0);
        }

        public void setTipTextFontSize(String tipTextFontSize) {
            this.tipTextFontSize = Style.parseSize(tipTextFontSize, 0);
        }

        /**
         * The tip and switch texts each get their own colour; both fall back to 0.
         */
        public void setTipTextFontColor(String tipTextFontColor) {
            this.tipTextFontColor = Style.parseColor(tipTextFontColor, 0);
        }

        public void setSwitchTextFontSize(String switchTextFontSize) {
            this.switchTextFontSize = Style.parseSize(switchTextFontSize, 0);
        }

        public void setSwitchTextFontColor(String switchTextFontColor) {
            this.switchTextFontColor = Style.parseColor(switchTextFontColor, 0);
        }

        public void setSwitchTextMargin(List<String> switchTextMargin) {
            this.switchTextMargin = ViewData.sizes(switchTextMargin);
        }

        public void setIconWidth(String iconWidth) {
            // The icon sizes, like the close-picture sizes below, are px results of
            // Style.parseSize.
            this.iconWidth = Style.parseSize(iconWidth, 0);
        }

        public void setIconHeight(String iconHeight) {
            this.iconHeight = Style.parseSize(iconHeight, 0);
        }

        public void setCloseImgWidth(String closeImgWidth) {
            this.closeImgWidth = Style.parseSize(closeImgWidth, 0);
        }

        public void setCloseImgHeight(String closeImgHeight) {
            this.closeImgHeight = Style.parseSize(closeImgHeight, 0);
        }
    }
}

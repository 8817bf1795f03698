/*
 * Holds one pop-up window's configuration as read from data; the nested style beans turn string
 * values into ints as their setters run, so sizes and colours arrive already parsed by Style, with
 * 0 passed as the fallback argument each time. ImageBean extends SizeBean, so the ad and close
 * images share its width and height parsing.
 */
package com.jd.health.laputa.platform.bean;

import com.jd.health.laputa.dataparser.concrete.Style;

import java.io.Serializable;
import java.util.List;

/**
 * A pop-up window (ad) of a floor page: its images, their place and size (design units read into
 * px), where a click goes, and its statistics.
 */
public class LaputaWindowBean implements Serializable {
    public String type;
    public String customType;
    public String contentImgUrl;
    public String closeImgUrl;
    public boolean needLogin;
    public String floorBuryPoint;
    public String pageBuryPoint;
    /**
     * The same JumpLinkInfo type carries the click target, the exposure statistics and the close
     * statistics.
     */
    public JumpLinkInfo jumpLinkInfo;
    public JumpLinkInfo expoStatInfo;
    public JumpLinkInfo closeInfos;
    public StyleBean style;

    public static class StyleBean implements Serializable {
        public int bgColor;
        public boolean isFullScreen;
        public boolean isNeedNotch;
        public boolean isTouchOutsideCancel;
        public SizeBean packageX;
        public ImageBean adsImages;
        public ImageBean closeImages;

        public void setBgColor(String bgColor) {
            this.bgColor = Style.parseColor(bgColor, 0);
        }

        /**
         * the window's "package" (its content size)
         */
        public void setPackage(SizeBean packageX) {
            // Java reserves the word package, so the field is named packageX while this setter
            // keeps the package name.
            this.packageX = packageX;
        }
    }

    public static class SizeBean implements Serializable {
        public int width;
        public int height;

        public void setWidth(String width) {
            this.width = Style.parseSize(width, 0);
        }

        public void setHeight(String height) {
            this.height = Style.parseSize(height, 0);
        }
    }

    /**
     * Adds gaps and corner radii to the width and height setters inherited from SizeBean.
     */
    public static class ImageBean extends SizeBean {
        public int horizontalGap;
        public int verticalGap;
        public int[] cornerRadiusArray;

        public void setHorizontalGap(String horizontalGap) {
            this.horizontalGap = Style.parseSize(horizontalGap, 0);
        }

        public void setVerticalGap(String verticalGap) {
            this.verticalGap = Style.parseSize(verticalGap, 0);
        }

        public void setBorderRadius(List<String> borderRadius) {
            // A null list leaves the array null; otherwise each entry is parsed in order, as
            // ViewData.sizes does.
            this.cornerRadiusArray = ViewData.sizes(borderRadius);
        }
    }
}

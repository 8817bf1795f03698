package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.platform.bean.ViewData;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the floor guide dialog: pages of pictures, each placed over a floor of the page.
 */
public class DialogFloorGuideData implements Serializable {
    public List<GuidesBean> guides;
    public ViewData style;

    public static class GuidesBean implements Serializable {
        public List<ImagesBean> images;
        /**
         * the lowest the pictures may sit (design units); 0: no limit
         */
        public String maxDistance;
    }

    public static class ImagesBean implements Serializable {
        public String imgUrl;
        /**
         * the floor the picture points at; the page scrolls it into place
         */
        public String layoutId;
        /**
         * x, y, width, height (design units, y from the top of the screen)
         */
        public List<String> frame;
        /**
         * a tap on it goes to the next guide page (or closes the guide)
         */
        public boolean isNext;
    }
}

package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.platform.bean.TextViewData;
import com.jd.health.laputa.platform.bean.ViewData;

import java.util.HashMap;
import java.util.List;

/**
 * Data of the top tab floor: its tabs and the look of the tab strip, per page scene too.
 */
public class LaputaTopTabData {
    public List<LaputaTopTabItemData> contentInfo;
    public StyleBean style;

    public static class StyleBean {
        public TabBean tab;
        public ViewData tabLayout;
        public StatBean jumpLinkInfo;
        /**
         * page scene -> its tab look
         */
        public HashMap<String, ExtendStyle> extendStyle;

        public static class TabBean extends ViewData {
            public StateBean select;
            public StateBean unSelect;
            public ViewData indicator;
            public StatBean jumpLinkInfo;
        }

        public static class StateBean {
            public TextViewData text;
        }

        public static class ExtendStyle {
            public TabBean tab;
        }

        /**
         * Click statistics of the tabs.
         */
        public static class StatBean {
            public String mtaEventId;
            public HashMap<String, String> mtaJsonParam;
        }
    }
}

// Stand-in for SmartRefreshLayout 1.x (third-party, not served): the app sets its defaults, but no screen of the app makes such a layout, so there is nothing to apply them to.
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;

public class SmartRefreshLayout {

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
    }
}

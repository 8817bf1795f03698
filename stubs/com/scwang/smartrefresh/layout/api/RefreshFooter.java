// Stand-in for SmartRefreshLayout 1.x (third-party, not served): a load-more footer is a view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}

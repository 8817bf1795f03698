// Stand-in for SmartRefreshLayout 1.x (third-party, not served): a refresh header is a view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}

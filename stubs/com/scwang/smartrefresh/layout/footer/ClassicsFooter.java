// Stand-in for SmartRefreshLayout 1.x (third-party, not served): the classic footer (no layout shows it here).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter implements RefreshFooter {
    public ClassicsFooter(Context context) {
    }
}

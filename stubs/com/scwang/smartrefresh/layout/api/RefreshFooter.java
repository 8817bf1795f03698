// Stand-in for SmartRefreshLayout 1.x (third-party, not served): a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}

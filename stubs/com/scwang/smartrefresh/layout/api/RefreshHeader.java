// Stand-in for SmartRefreshLayout 1.x (third-party, not served): a refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}

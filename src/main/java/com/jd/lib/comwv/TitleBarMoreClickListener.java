/*
 * Receives the clicked tool button bean, with its title, icons and url.
 */
package com.jd.lib.comwv;

import com.jd.lib.comwv.bridge.title.TitleViewToolBtnBean;

/**
 * 标题栏工具按钮（外侧按钮、更多菜单项）的点击
 */
public interface TitleBarMoreClickListener {
    void click(TitleViewToolBtnBean bean);
}

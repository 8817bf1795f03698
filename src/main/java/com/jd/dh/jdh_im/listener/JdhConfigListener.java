/*
 * Host callback that returns the saved a2 string when asked.
 */
package com.jd.dh.jdh_im.listener;

public interface JdhConfigListener {
    /**
     * 获取登录时保存的a2
     * @return
     */
    String getA2();
}

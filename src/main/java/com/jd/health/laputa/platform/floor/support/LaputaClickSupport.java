package com.jd.health.laputa.platform.floor.support;

import com.jd.health.laputa.support.SimpleClickSupport;

/**
 * The page's click support; floors route their clicks through LaputaJumpUtils.setClick.
 */
public class LaputaClickSupport extends SimpleClickSupport {
}

package com.jd.dh.common.net.bean;

/**
 * One advertisement of the doctor index page.
 */
public class AdBean {
}

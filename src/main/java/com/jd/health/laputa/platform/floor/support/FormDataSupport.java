package com.jd.health.laputa.platform.floor.support;

/**
 * Values form floors of a page collect, by field name.
 */
public class FormDataSupport {
}

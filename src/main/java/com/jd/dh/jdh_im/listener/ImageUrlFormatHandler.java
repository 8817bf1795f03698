/*
 * Maps a source image URL to a formatted URL string.
 */
package com.jd.dh.jdh_im.listener;

/**
 * 格式化图片url的接口
 */
public interface ImageUrlFormatHandler {
    String format(String src);
}

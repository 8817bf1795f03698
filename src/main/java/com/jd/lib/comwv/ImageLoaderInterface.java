/*
 * Loads a picture URL into an ImageView for the title bar.
 */
package com.jd.lib.comwv;

import android.widget.ImageView;

/**
 * 标题栏图片（背景、Logo、工具按钮）的加载
 */
public interface ImageLoaderInterface {
    void loadImage(ImageView imageView, String url);
}

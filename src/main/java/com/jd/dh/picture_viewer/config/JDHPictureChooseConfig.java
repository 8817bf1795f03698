/*
 * The chooser's look and limits, as public fields with defaults. The grid fragment reads
 * multiSelect, maxNum, needCamera and the two mark icons, and the folder list reads titleColor.
 */
package com.jd.dh.picture_viewer.config;

import android.graphics.Color;

import com.jd.dh.picture_viewer.R;

import java.io.Serializable;

/**
 * How the picture chooser looks and what it allows. -1 for a resource means the layout's own.
 */
public class JDHPictureChooseConfig implements Serializable {
    public String allImagesText = "所有图片";
    public int pageColor = Color.parseColor("#FF333333");
    public int backResId = -1;
    public boolean needTitleIcon = true;
    public int titleIconResId = R.drawable.jdh_picture_choose_folder_arrow;
    public int titleColor = Color.WHITE;
    public int titleBgResId = android.R.color.transparent;
    public int originalIconResId = R.drawable.jdh_picture_choose_checked;
    public int originalIconDefaultResId = R.drawable.jdh_picture_choose_unchecked;
    public int originalTextColor = Color.WHITE;
    /**
     * When false, the grid hides the corner marks and a tap picks one picture at once.
     */
    public boolean multiSelect = true;
    public boolean needPreviewSelected = true;
    public boolean needOriginal = true;
    /**
     * Checked in the grid before adding: with 9 selected, a tenth selection is refused with a
     * toast.
     */
    public int maxNum = 9;
    public int previewTextColor = Color.WHITE;
    public int previewTextDisableColor = Color.GRAY;
    public String finishBtnText = "完成";
    public int finishBtnTextColor = Color.WHITE;
    public int finishBtnTextDisableColor = Color.LTGRAY;
    public int finishBtnBgResId = R.drawable.jdh_picture_choose_finish_bg;
    public int finishBtnBgDisableResId = R.drawable.jdh_picture_choose_finish_bg_disable;
    /**
     * The grid then treats position 0 as the camera cell and leaves it out of the preview list.
     */
    public boolean needCamera = false;
    public boolean needCrop = false;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 500;
    public int outputY = 500;

    public static class Builder {
        private final JDHPictureChooseConfig config = new JDHPictureChooseConfig();

        /**
         * Returns the same instance on every call, so all configs built from one Builder share
         * their fields.
         */
        public JDHPictureChooseConfig build() {
            return config;
        }
    }
}

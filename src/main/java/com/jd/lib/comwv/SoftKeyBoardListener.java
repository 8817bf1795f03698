/*
 * Uses one SoftKeyBoardListener per setListener call to keep the last visible height between
 * layout passes. Each pass compares the new height with that last one.
 */
package com.jd.lib.comwv;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘的弹出和收起：可见区域高度变小超过 200 像素为弹出，变回为收起
 */
public class SoftKeyBoardListener {
    private int rootViewVisibleHeight;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        final SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener();
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            int last = keyBoardListener.rootViewVisibleHeight;
            keyBoardListener.rootViewVisibleHeight = visibleHeight;
            // The first pass only records the height, and an unchanged height reports nothing.
            if (last == 0 || last == visibleHeight) {
                return;
            }
            // For example, a drop from 1920 to 1100 reports keyBoardShow(820), while a change of
            // 200 or less in either direction reports nothing.
            if (last - visibleHeight > 200) {
                listener.keyBoardShow(last - visibleHeight);
            } else if (visibleHeight - last > 200) {
                listener.keyBoardHide(visibleHeight - last);
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}

package com.jd.jdh_chat.ui.callback;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the visible height of a view's window.
 */
public class JDHSoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * A shrink of the visible window by more than 200 px counts as the keyboard opening.
     */
    public static void setListener(final View view, final OnSoftKeyBoardChangeListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastVisibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                int diff = lastVisibleHeight - visibleHeight;
                if (diff > 200) {
                    listener.keyBoardShow(diff);
                    lastVisibleHeight = visibleHeight;
                } else if (diff < -200) {
                    listener.keyBoardHide(-diff);
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }
}

/*
 * Builds loading dialogs in code and keeps a static reference to the one last shown, so dismiss
 * can close it without a handle. create lays out a vertical box with a spinner, optional white
 * text and an optional rounded dark background, and its show and dismiss listeners keep current up
 * to date.
 */
package com.jd.dh.common.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner, with a text and a dark box when asked. The one on screen is closed
 * by {@link #dismiss()} from anywhere.
 */
public class JdLoadingDialog {
    private static Dialog current;

    public static Dialog create(Context context, String text, boolean withBackground) {
        final Dialog dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 32 px at density 2.0, used as padding and, halved, as the corner
        // radius (16 px there).
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        if (withBackground) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad / 2f);
            box.setBackground(bg);
        }
        box.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            box.addView(tv);
        }
        dialog.setContentView(box);
        // The window's own background is made transparent so only the box, with its rounded
        // background when asked for, is seen.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                current = dialog;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears current only if it still points to this dialog, so a dialog shown later
                // stays tracked when an older one is dismissed.
                if (current == dialog) {
                    current = null;
                }
            }
        });
        return dialog;
    }

    /** Closes the loading dialog on screen, if any. */
    public static void dismiss() {
        Dialog d = current;
        // Cleared before dismissing, so the dismiss listener then finds current already null; only
        // the most recently shown dialog is closed here.
        current = null;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }
}

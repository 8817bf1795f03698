/*
 * Builds the app's two-button message dialog in code: a white vertical layout holds a centred
 * message above a row of two buttons. The views are stored in the JDDialog's fields, so its
 * setOnLeftButtonClickListener and setOnRightButtonClickListener methods can reach them. Both
 * buttons start out only dismissing the dialog.
 */
package com.weltetia.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the app's standard dialogs.
 */
public class JDDialogFactory {
    private static final JDDialogFactory INSTANCE = new JDDialogFactory();

    public static JDDialogFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A message over two buttons, left and right, with their texts.
     */
    public JDDialog createJdDialogWithStyle2(Context context, String message, String leftText, String rightText) {
        JDDialog dialog = new JDDialog(context);
        // 16 dp in pixels, truncated rather than rounded: a density of 2.75 gives 44 px; it pads
        // the outer layout and sets the gap above the buttons.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        dialog.messageView = new TextView(context);
        dialog.messageView.setText(message);
        dialog.messageView.setTextColor(Color.BLACK);
        dialog.messageView.setGravity(Gravity.CENTER);
        root.addView(dialog.messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, pad, 0, 0);
        dialog.leftButton = button(context, leftText, Color.DKGRAY);
        dialog.rightButton = button(context, rightText, Color.RED);
        // Width 0 with weight 1 on each button splits the row evenly, so the left and right halves
        // stay equal whatever their texts.
        buttons.addView(dialog.leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(dialog.rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        final JDDialog finalDialog = dialog;
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        };
        // A listener set later through JDDialog replaces this one, so that listener must dismiss
        // the dialog itself if the dialog should close.
        dialog.leftButton.setOnClickListener(dismiss);
        dialog.rightButton.setOnClickListener(dismiss);
        return dialog;
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}

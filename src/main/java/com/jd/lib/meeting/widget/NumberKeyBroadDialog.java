/*
 * Builds its whole layout in code: a number display above a three-column grid of buttons, all
 * editing one shared number buffer. Each press changes the buffer according to the key and then
 * refreshes the display.
 */
package com.jd.lib.meeting.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dial-out keypad: digits up to maxLength, delete, and call, which hands the number to the callback.
 */
public class NumberKeyBroadDialog extends Dialog {

    public interface NumberKeyBroadDialogCallback {
        void call(String number);
    }

    private final StringBuilder number = new StringBuilder();

    public NumberKeyBroadDialog(Context context, final NumberKeyBroadDialogCallback callback, final int maxLength) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView display = new TextView(context);
        display.setGravity(Gravity.CENTER);
        display.setTextSize(24);
        root.addView(display);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        // Fifteen keys fill five rows of three; the empty key keeps call in the right-hand column
        // and does nothing when pressed.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#", "删除", "", "呼叫"};
        for (final String key : keys) {
            Button b = new Button(context);
            b.setText(key);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("删除".equals(key)) {
                        // Delete on an empty buffer does nothing.
                        if (number.length() > 0) number.deleteCharAt(number.length() - 1);
                    } else if ("呼叫".equals(key)) {
                        // Call is ignored while the buffer is empty or no callback was given, and
                        // the dialog stays open in that case.
                        if (number.length() > 0 && callback != null) {
                            callback.call(number.toString());
                            dismiss();
                        }
                    } else if (!key.isEmpty() && number.length() < maxLength) {
                        // Digits, * and # reach here only while the buffer is shorter than
                        // maxLength; with maxLength 11, a twelfth key press is ignored.
                        number.append(key);
                    }
                    // Runs after every press, ignored ones included, so the display always matches
                    // the buffer.
                    display.setText(number);
                }
            });
            grid.addView(b);
        }
        root.addView(grid);
        setContentView(root);
    }
}

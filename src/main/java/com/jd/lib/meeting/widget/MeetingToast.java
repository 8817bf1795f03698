/*
 * Shows a short toast centred on screen, built on the application context rather than the caller's
 * context.
 */
package com.jd.lib.meeting.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The meeting screen's centred toast.
 */
public class MeetingToast {

    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

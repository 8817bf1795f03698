package com.jd.lib.meeting.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The toast telling that a member is busy or rejected, shown near the top for longer.
 */
public class MeetingBusyToast {

    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}

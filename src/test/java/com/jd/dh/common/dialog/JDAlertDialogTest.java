/*
 * Builds both dialog kinds on a plain, set-up Activity, clicks a button through its view id, and
 * checks the listener call and the dismissal.
 */
package com.jd.dh.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JDAlertDialog.Builder and CustomDialog (JDAlertDialog without a title). */
@RunWith(RobolectricTestRunner.class)
public class JDAlertDialogTest {

    @Test
    public void builderShowsItsTextsAndAButtonCallsItsListenerThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write back the button code it received;
        // the value stays 0 if the listener never runs.
        final int[] clicked = {0};
        JDAlertDialog dialog = new JDAlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .setCancelable(false)
                .show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.common_jd_alert_title)).getText().toString());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.common_jd_alert_message)).getText().toString());
        // One click on the view must both call the positive listener with BUTTON_POSITIVE and
        // close the dialog, even though setCancelable(false) was given.
        dialog.findViewById(R.id.common_jd_alert_positive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customDialogWithoutTitleHidesTheTitleRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setTitleShow(false) must set the title row to GONE, and a negative button whose listener
        // is null must still close the dialog when clicked.
        JDAlertDialog dialog = new CustomDialog.Builder(activity)
                .setMessage("需要相机权限")
                .setTitleShow(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("去授权", null)
                .show();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.common_jd_alert_title).getVisibility());
        dialog.findViewById(R.id.common_jd_alert_negative).performClick();
        assertFalse(dialog.isShowing());
    }
}

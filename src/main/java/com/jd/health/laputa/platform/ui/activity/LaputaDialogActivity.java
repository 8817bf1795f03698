/*
 * Shows a single page dialog, built from the intent's serialized extras, in an Activity of its
 * own, and finishes that Activity when the dialog is dismissed. createDialog picks the dialog kind
 * from the type of otherDialogData, falling back to the common dialog data. It wires both buttons
 * to dismiss, so a tap on either closes the dialog and, through the dismiss listener, the
 * Activity.
 */
package com.jd.health.laputa.platform.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jd.health.laputa.platform.bean.CommonDialogData;
import com.jd.health.laputa.platform.bean.DialogData;
import com.jd.health.laputa.platform.bean.DialogGuideBean;
import com.jd.health.laputa.platform.bean.DialogTipsWebBean;
import com.jd.health.laputa.platform.bean.LaputaWindowBean;
import com.jd.health.laputa.platform.dialog.JdhStoreyDialog;
import com.jd.health.laputa.platform.dialog.StoreyDialogFactory;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;

import java.io.Serializable;

/**
 * Shows one page dialog (extras commonDialogData, otherDialogData) over the current screen, and
 * closes when the dialog does.
 */
public class LaputaDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogData dialogData = new DialogData();
        Serializable common = getIntent().getSerializableExtra("commonDialogData");
        // An extra of any other type, or none, leaves the common data null.
        dialogData.commonDialogData = common instanceof CommonDialogData ? (CommonDialogData) common : null;
        dialogData.t = getIntent().getSerializableExtra("otherDialogData");
        Dialog dialog = createDialog(dialogData);
        if (dialog == null) {
            // With nothing to show, the Activity finishes at once rather than remaining as an
            // empty screen.
            finish();
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        // Skips show() when creating the dialog has already displayed it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private Dialog createDialog(DialogData dialogData) {
        StoreyDialogFactory factory = StoreyDialogFactory.getInstance();
        final JdhStoreyDialog dialog;
        // The type of otherDialogData decides first: web tips, guide, then window. Only when it
        // matches none of these do the common fields apply: a non-null OK text gives the common
        // tips dialog, other common data goes to skipDialog, and no common data gives null.
        if (dialogData.t instanceof DialogTipsWebBean) {
            dialog = factory.createWebDialog(this, dialogData.commonDialogData, (DialogTipsWebBean) dialogData.t);
        } else if (dialogData.t instanceof DialogGuideBean) {
            dialog = factory.createGuideDialog(this, dialogData.commonDialogData, (DialogGuideBean) dialogData.t);
        } else if (dialogData.t instanceof LaputaWindowBean) {
            dialog = factory.getCommonWindowDialog(this, (LaputaWindowBean) dialogData.t, null);
        } else if (dialogData.commonDialogData != null && dialogData.commonDialogData.mOkText != null) {
            dialog = factory.getCommonTipsDialog(this, dialogData.commonDialogData);
        } else {
            // A dialog from skipDialog is returned without having its button listeners replaced
            // here.
            return dialogData.commonDialogData != null ? LaputaJumpUtils.skipDialog(this, dialogData) : null;
        }
        if (dialog != null) {
            View.OnClickListener dismiss = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            // Both buttons only dismiss; finishing the Activity is left to the dismiss listener
            // set in onCreate.
            dialog.mOnOkClickListener = dismiss;
            dialog.mOnCancelClickListener = dismiss;
        }
        return dialog;
    }
}

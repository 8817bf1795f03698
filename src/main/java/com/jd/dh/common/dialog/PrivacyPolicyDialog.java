/*
 * Builds, but does not show, a non-cancelable AlertDialog around an inflated privacy layout and
 * fills in its title and content text. The agree and disagree TextViews are public fields, so the
 * caller attaches their listeners and shows the dialog.
 */
package com.jd.dh.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.common.R;

public class PrivacyPolicyDialog {
    public Dialog dialog;
    public TextView titleTv;
    public TextView contentTv;
    public TextView disagree;
    public TextView agree;

    public PrivacyPolicyDialog(Context context, String title, String content) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_privacy,null);
        dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.privacy_dialog_bg);
        titleTv = dialogView.findViewById(R.id.dialog_custom_privacy_title);
        titleTv.setText(title);
        contentTv = dialogView.findViewById(R.id.dialog_custom_privacy_content);
        contentTv.setText(content);
        disagree = dialogView.findViewById(R.id.dialog_custom_disagree_tv);
        agree = dialogView.findViewById(R.id.dialog_custom_agree_tv);
        // Together with setCancelable(false) on the builder, neither the back key nor an outside
        // touch closes it; closing is left to the caller.
        dialog.setCanceledOnTouchOutside(false);
    }
}

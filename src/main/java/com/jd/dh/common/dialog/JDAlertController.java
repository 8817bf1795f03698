/*
 * Fills a JDAlertDialog's window: JDAlertParams.apply hands the builder's settings over as P, then
 * installContent sets the layout and background and fills the title, message and two buttons from
 * them. setText shows a view only when it has text, and setButton wraps each button's listener so
 * the dialog is dismissed after it runs.
 */
package com.jd.dh.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jd.dh.common.R;

/**
 * Lays out a {@link JDAlertDialog}: title, message and the negative / positive buttons; a part
 * without text is hidden. A button click calls its listener, then dismisses the dialog.
 */
class JDAlertController {
    private final DialogInterface mDialog;
    private final Window mWindow;
    /** the builder's texts and listeners, handed in by {@link JDAlertParams#apply} */
    private JDAlertParams P;

    private JDAlertController(DialogInterface dialog, Window window) {
        mDialog = dialog;
        mWindow = window;
    }

    /**
     * The context is not used; the controller needs only the dialog, passed to listeners as the
     * DialogInterface, and its window.
     */
    static JDAlertController create(Context context, JDAlertDialog dialog, Window window) {
        return new JDAlertController(dialog, window);
    }

    /**
     * P must already be set by JDAlertParams.apply, or the reads below throw a
     * NullPointerException.
     */
    void installContent() {
        mWindow.setContentView(R.layout.common_dialog_jd_alert);
        mWindow.setBackgroundDrawableResource(R.drawable.privacy_dialog_bg);
        setText(R.id.common_jd_alert_title, P.mTitle);
        setText(R.id.common_jd_alert_message, P.mMessage);
        setButton(R.id.common_jd_alert_negative, P.mNegativeButtonText, P.mNegativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
        setButton(R.id.common_jd_alert_positive, P.mPositiveButtonText, P.mPositiveButtonListener, DialogInterface.BUTTON_POSITIVE);
    }

    private TextView setText(int id, CharSequence text) {
        TextView view = mWindow.findViewById(id);
        view.setText(text);
        // Null and empty text both count as empty, so a missing title, message or button label
        // removes that view from the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    private void setButton(int id, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        setText(id, text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE as which;
                // dismiss follows in every case, so a listener cannot keep the dialog open.
                if (listener != null) {
                    listener.onClick(mDialog, which);
                }
                mDialog.dismiss();
            }
        });
    }

    static class JDAlertParams {
        final Context mContext;
        CharSequence mTitle;
        CharSequence mMessage;
        CharSequence mPositiveButtonText;
        DialogInterface.OnClickListener mPositiveButtonListener;
        CharSequence mNegativeButtonText;
        DialogInterface.OnClickListener mNegativeButtonListener;
        boolean mCancelable = true;
        DialogInterface.OnCancelListener mOnCancelListener;
        DialogInterface.OnDismissListener mOnDismissListener;
        DialogInterface.OnKeyListener mOnKeyListener;

        JDAlertParams(Context context) {
            mContext = context;
        }

        void apply(JDAlertController dialog) {
            dialog.P = this;
        }
    }
}

/*
 * Wraps JDAlertDialog.Builder: each setter forwards to it and returns this for chaining, except
 * setTitleShow, which only records a flag; show then sets the title from that flag and shows the
 * dialog.
 */
package com.jd.dh.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.jd.dh.common.R;

/**
 * An alert with a message and two buttons, under the title "提示" or none; drawn by {@link JDAlertDialog}.
 */
public class CustomDialog {

    public static class Builder {
        private final JDAlertDialog.Builder mBuilder;
        private final Activity mActivity;
        /**
         * Defaults to true, so the title row appears unless setTitleShow(false) is called.
         */
        private boolean mTitleShow = true;

        public Builder(Activity activity) {
            mActivity = activity;
            mBuilder = new JDAlertDialog.Builder(activity);
        }

        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        /** false: no title row */
        public Builder setTitleShow(boolean show) {
            mTitleShow = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public JDAlertDialog show() {
            // The title is decided here rather than in setTitleShow, so the order of the setter
            // calls does not matter; if null reaches JDAlertController as the title, its setText
            // hides that row.
            mBuilder.setTitle(mTitleShow ? mActivity.getString(R.string.common_dialog_tip) : null);
            return mBuilder.show();
        }
    }
}

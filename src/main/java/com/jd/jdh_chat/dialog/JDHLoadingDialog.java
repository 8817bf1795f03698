/*
 * Each instance, built through Builder, owns one LoadingFragment whose arguments carry the
 * message. A static field tracks the fragment currently shown. show first dismisses whatever is
 * tracked, whichever instance owns it, and the static dismiss and isShowing read that shared
 * field. The fragment keeps the field current itself: it claims the field when recreated from
 * saved state, and clears it on dismissal only if it is still the one tracked.
 */
package com.jd.jdh_chat.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A modal spinner with a message; one at a time, closed by {@link #dismiss()}.
 */
public class JDHLoadingDialog {
    private static final String TAG = "JDHLoadingDialog";
    /**
     * Shared by all instances and read and written without locking, alongside fragment calls that
     * run on the main thread.
     */
    private static LoadingFragment showing;
    private final FragmentManager manager;
    private final LoadingFragment fragment = new LoadingFragment();

    private JDHLoadingDialog(FragmentManager manager, String message, boolean cancelable) {
        this.manager = manager;
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
    }

    public static class Builder {
        private final FragmentManager manager;
        private String message;
        /**
         * Dialogs can be cancelled unless the caller passes false.
         */
        private boolean cancelable = true;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public JDHLoadingDialog build() {
            return new JDHLoadingDialog(manager, message, cancelable);
        }
    }

    public void show() {
        // Closes any loading dialog already tracked, even one from another instance, before this
        // one becomes the tracked fragment.
        dismiss();
        showing = fragment;
        fragment.show(manager, TAG);
    }

    public static boolean isShowing() {
        return showing != null;
    }

    public static void dismiss() {
        LoadingFragment dialog = showing;
        // Cleared before dismissing, so the fragment's onDismiss identity check finds nothing left
        // to clear.
        showing = null;
        if (dialog != null && dialog.isAdded()) {
            // The state-loss variant avoids an exception when the activity has already saved its
            // state.
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The dialog itself.
     */
    public static class LoadingFragment extends DialogFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // A fragment restored from saved state is a new object; tracking it lets the
                // static dismiss still close it.
                showing = this;
            }
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // The identity check keeps a newer dialog's tracking intact when an older one finishes
            // closing.
            if (showing == this) {
                showing = null;
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            LinearLayout content = new LinearLayout(requireContext());
            content.setGravity(Gravity.CENTER_VERTICAL);
            // 16 dp converted with screen density; for example, density 3 gives 48 px of padding.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            content.addView(new ProgressBar(requireContext()));
            TextView text = new TextView(requireContext());
            text.setPadding(pad, 0, 0, 0);
            // The message comes from the arguments set in the constructor; a null message shows
            // empty text.
            text.setText(requireArguments().getString("message"));
            content.addView(text);
            dialog.setContentView(content);
            return dialog;
        }
    }
}

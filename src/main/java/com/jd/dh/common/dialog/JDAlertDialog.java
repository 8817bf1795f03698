package com.jd.dh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.jd.dh.common.R;

/**
 * Dialog whose content is laid out by a JDAlertController. The controller is created in the
 * constructor and its views are installed in onCreate, so builder settings must be applied to
 * mAlert before the dialog is first shown.
 */
public class JDAlertDialog extends Dialog implements DialogInterface {

    private final JDAlertController mAlert;

    protected JDAlertDialog(@NonNull Context context) {
        // Theme id 0 fails isValidResId, so this ends up passing 0 to Dialog as well.
        this(context, 0);
    }

    protected JDAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        this(context, themeResId, true);
    }

    protected JDAlertDialog(@NonNull Context context, boolean cancelable,
            @Nullable OnCancelListener cancelListener) {
        // Uses theme 0 and only then applies the cancel settings, so they override anything set
        // during construction.
        this(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    JDAlertDialog(Context context, @StyleRes int themeResId, boolean createThemeContextWrapper) {
        // When createThemeContextWrapper is false the requested theme is ignored and Dialog gets
        // 0. Otherwise invalid ids also resolve to 0.
        super(context, createThemeContextWrapper ? resolveDialogTheme(context, themeResId) : 0);

        // Uses getContext() rather than the argument, so the controller sees the themed context
        // that Dialog created.
        mAlert = JDAlertController.create(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate; the controller fills the window only at this point, not
        // in the constructor.
        mAlert.installContent();
    }

    /**
     * Returns {@code themeResId} if it is a valid resource id, otherwise the
     * resource id of an empty {@link TypedValue}.
     *
     * @param context The context for the dialog.
     * @param themeResId The style resource describing the theme to be
     * used to create the dialog.
     * @return A theme resource to be used to create the dialog.
     */
    @StyleRes
    static int resolveDialogTheme(Context context, @StyleRes int themeResId) {
        // Example: 0x7F0A0001 has package byte 0x7F and type byte 0x0A, so it is kept. 0 and -1
        // are rejected.
        if (isValidResId(themeResId)) {
            return themeResId;
        } else {
            final TypedValue outValue = new TypedValue();
            // A freshly constructed TypedValue has resourceId 0, so every rejected id resolves to
            // 0.
            return outValue.resourceId;
        }
    }

    private static boolean isValidResId(@AnyRes int resId) {
        // Rejects -1 and ids whose package or type byte is zero.
        return resId != -1 && resId >>> 24 != 0x0 && (resId >> 16 & 0xFF) != 0x0;
    }

    @AnyRes
    private static final int ID_NULL = 0;

    public static class Builder {

        /**
         * Holds every builder setting. Each create() call builds a new dialog from the same P, so
         * later setter calls affect only dialogs created afterwards.
         */
        private final JDAlertController.JDAlertParams P;

        /**
         * Creates a builder for an alert dialog that uses the default alert
         * dialog theme.
         *
         * @param context the parent context
         */
        public Builder(@NonNull Context context) {
            // ID_NULL is 0 and fails isValidResId, so the wrapper below is built with theme 0.
            this(context, resolveDialogTheme(context, ID_NULL));
        }

        /**
         * Creates a builder for an alert dialog that uses an explicit theme
         * resource.
         *
         * @param context the parent context
         * @param themeResId the resource ID of the theme against which to inflate
         *            this dialog, or {@code 0} to use the default alert
         *            dialog theme
         */
        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            // Text resources passed to the setters are resolved through this themed wrapper.
            P = new JDAlertController.JDAlertParams(
                    new ContextThemeWrapper(context, resolveDialogTheme(context, themeResId)));
        }

        /**
         * Returns a {@link Context} with the appropriate theme for dialogs
         * created by this Builder. Applications should use this Context for
         * obtaining LayoutInflaters for inflating views that will be used in the
         * resulting dialogs, as it will cause views to be inflated with the
         * correct theme.
         *
         * @return A Context for built Dialogs.
         */
        public Context getContext() {
            return P.mContext;
        }

        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setTitle(@StringRes int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        /**
         * Sets the title displayed in the {@link android.app.Dialog}.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        /**
         * Set the message to be displayed in the dialog.
         *
         * @param messageId The message text resource identifier
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setMessage(@StringRes int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        /**
         * Set the message to display.
         *
         * @param message The message text to be displayed
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         * @param textId The resource id of the text to display in the positive
         *            button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setPositiveButton(@StringRes int textId, final OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is
         * pressed.
         *
         * @param text The text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is
         * pressed.
         *
         * @param textId The resource id of the text to display in the negative
         *            button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNegativeButton(@StringRes int textId, final OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is
         * pressed.
         *
         * @param text The text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setNegativeButton(
                CharSequence text,
                final OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        /**
         * Creates a {@link JDAlertDialog} with the arguments supplied to this builder. It does not
         * {@link Dialog#show()} the dialog. This allows the user to do any extra processing
         * before displaying the dialog. Use {@link #show()} if you don't have any other processing
         * to do and want this to be created and displayed.
         */
        public JDAlertDialog create() {
            // The dialog theme is always common_FullScreenDialog. The theme given to the Builder
            // reaches the dialog only through P.mContext.
            final JDAlertDialog dialog = new JDAlertDialog(P.mContext, R.style.common_FullScreenDialog, true);
            // Copies title, message and buttons into the controller before onCreate runs
            // installContent.
            P.apply(dialog.mAlert);
            dialog.setCancelable(P.mCancelable);
            // Touch-outside cancelling follows the same flag, so a non-cancelable dialog also
            // ignores outside touches.
            dialog.setCanceledOnTouchOutside(P.mCancelable);
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            // Cancel and dismiss listeners are set even when null, but a null key listener is
            // skipped.
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            return dialog;
        }

        /**
         * Creates a {@link JDAlertDialog} with the arguments supplied to this builder and
         * {@link Dialog#show()}'s the dialog.
         */
        public JDAlertDialog show() {
            final JDAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

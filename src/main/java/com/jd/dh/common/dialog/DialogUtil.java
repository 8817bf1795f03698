package com.jd.dh.common.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.jd.dh.common.tools.dialog.JdLoadingDialog;

/**
 * Loading dialogs of requests.
 */
public class DialogUtil {

    /** A spinner in a dark box, with {@code content} below it when given. */
    public static Dialog createRequestDialog(Activity activity, String content) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return JdLoadingDialog.create(activity, content, true);
    }

    /** A spinner alone. */
    public static Dialog createRequestDialogNoBackground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return JdLoadingDialog.create(activity, null, false);
    }
}

package com.weltetia.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The app's plain dialog: any content view, or a message with a left and a right button.
 */
public class JDDialog extends Dialog {
    TextView messageView;
    TextView leftButton;
    TextView rightButton;

    public JDDialog(Context context) {
        super(context);
    }

    public static JDDialog newJDDialog(Activity activity) {
        return new JDDialog(activity);
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        if (leftButton != null) {
            leftButton.setOnClickListener(listener);
        }
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
    }
}

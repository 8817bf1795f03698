/*
 * Shows an MKPinView inside a dialog that spans the full width at the bottom of the screen, and
 * passes its result on to the caller's callback. showPinDlg inflates the layout, builds and shows
 * the dialog, and then wires the view's callback. Any result (OK, cancel or forget) is handed on
 * and closes the dialog. The back key is turned into a cancel result. mPinView is reassigned on
 * each call, so it holds the view of the latest dialog.
 */
package com.garlator.ksmkey.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garlator.ksmkey.R;

/**
 * 携带有验证类型的验证窗口
 * 也可直接使用MKPinView
 */
public class MKPinDialog {
    /**
     * 验证控件
     */
    MKPinView mPinView;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * The context is used both to inflate the layout and to own the dialog, so it must be one that
     * can show a dialog window.
     */
    public MKPinDialog(Context context) {
        mContext = context;
    }

    public void showPinDlg(String title, MKPinView.OnResultCallBack callBack) {
        //1.UI
        View view = LayoutInflater.from(mContext).inflate(R.layout.mk_layout_pin_dialog, null);

        Dialog dialog = new Dialog(mContext, R.style.MK_CommonDialogStyle);
        dialog.setContentView(view);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the first back event is handled (repeat count 0). It reports
                // PIN_RESULT_CANCEL with an empty PIN and dismisses the dialog when a callback is
                // set. The key is consumed either way, so the default back-dismiss never runs.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && keyEvent.getRepeatCount() == 0) {
                    if (callBack != null) {
                        callBack.onResult(MKPinView.PIN_RESULT_CANCEL, "");
                        dialogInterface.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Together with the back-key handler, this keeps the dialog from closing by touch without
        // a result path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        //2.结果处理
        mPinView = view.findViewById(R.id.pin_view);
        mPinView.setTitle(title);
        mPinView.setOnResultCallBack(new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String pin) {
                if (callBack != null) {
                    callBack.onResult(result, pin);
                }

                // Dismissal follows every result, so the view's own cancel icon and forget text
                // also close the dialog.
                dialog.dismiss();
            }
        });

        //3.显示效果
        Window window = dialog.getWindow();
        // Attributes are changed after show(), which stretches the window to full width and pins
        // it to the bottom edge.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}

/*
 * Shows short toasts built from custom layouts inflated against AppParam.application, in two
 * styles: a plain text toast and a centered icon-plus-text toast. The public entry points are
 * static so Java callers can use them. success, fail, warn and fail1 all lead into the private
 * showSuccessOrFailToast(Int, String), which calls JdLoadingDialog.dismiss() and then inflates the
 * layout, sets the text and drawable, and shows it.
 */
package com.jd.dh.common.tools.toast

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jd.dh.common.AppParam
import com.jd.dh.common.R
import com.jd.dh.common.tools.dialog.JdLoadingDialog

class JdToast private constructor() {

    companion object {
        //UI规范编写的(简单的 白色背景 文本)toast
        @JvmStatic
        fun toast(msgResId: Int) {
            // Resolves the string through the application, then reuses the String overload so both
            // paths share one layout.
            val msg: String = AppParam.application.getString(msgResId)
            toast(msg)
        }

        @JvmStatic
        fun toast(msg: String) {
            val toast = Toast(AppParam.application)
            val view: View =
                LayoutInflater.from(AppParam.application).inflate(R.layout.common_toast_simple, null, false)
            val textView = view.findViewById<TextView>(R.id.common_toast_simple_text)
            textView.text = msg
            // No gravity is set here, so the platform's default position applies, whereas the icon
            // toast is centered.
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }

        //UI规范编写的(图标 文本 的图文)toast
        @JvmStatic
        fun success(msg: String) {
            // The Boolean overload maps true to the success drawable and false to the fail
            // drawable; warn and fail1 instead pass a drawable id straight to the Int overload.
            showSuccessOrFailToast(true, msg)
        }

        @JvmStatic
        fun fail(msg: String) {
            showSuccessOrFailToast(false, msg)
        }

        @JvmStatic
        fun warn(msg: String) {
            showSuccessOrFailToast(R.drawable.common_ic_toast_fail, msg)
        }

        //带×图标的toast
        @JvmStatic
        fun fail1(msg: String) {
            showSuccessOrFailToast(R.drawable.common_ic_upgrade_dialog_cancel, msg)
        }

        private fun showSuccessOrFailToast(imgRes: Int, msg: String) {
            JdLoadingDialog.dismiss()
            val toast = Toast(AppParam.application)
            val view: View = LayoutInflater.from(AppParam.application)
                .inflate(R.layout.common_toast_success_fail, null, false)
            val textView = view.findViewById<TextView>(R.id.common_toast_tv_message)
            textView.text = msg
            val imageView = view.findViewById<ImageView>(R.id.common_toast_iv_image)
            imageView.setImageResource(imgRes)
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        private fun showSuccessOrFailToast(success: Boolean, msg: String) {
            showSuccessOrFailToast(
                if (success) R.drawable.common_ic_toast_success else R.drawable.common_ic_toast_fail,
                msg
            )
        }
    }
}

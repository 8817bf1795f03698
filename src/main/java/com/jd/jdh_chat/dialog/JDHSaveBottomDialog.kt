/*
 * Bottom sheet that offers to save or cancel for one image identified by url. Saving copies a
 * local file when isLocalPath is true, or otherwise downloads the network image. The target is a
 * file under saveParentPath, or under the default DCIM path when that is null, and progress is
 * reported through jDHSaveListenerImpl. Without write permission, the dialog dismisses itself and
 * hands itself and its url to JDHPreViewController.preViewListener. saveToDcIm saves only when
 * called with that same url.
 */
package com.jd.jdh_chat.dialog

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jd.dh.jdh_chat.R
import com.jd.jdh_chat.bean.PicBean
import com.jd.jdh_chat.formatImgUrl
import com.jd.jdh_chat.getDCIMDefaultPath
import com.jd.jdh_chat.getLocalFilePathByUrl
import com.jd.jdh_chat.load.down.JDHImageDownloadHelper
import com.jd.jdh_chat.ui.controller.JDHPreViewController
import com.jd.jdh_chat.ui.preview.JDHPicPreViewFragment
import com.jd.jdh_chat.util.PermissionUtils

/**
 * 用于保存的底部弹窗
 *
 */
class JDHSaveBottomDialog(
        var picBean: PicBean? = null,
        var saveParentPath: String? = null,
        var url: String = "",
        var isLocalPath: Boolean = false, //是否是本地图片
        var jDHSaveListenerImpl: JDHPicPreViewFragment.JDHDownloadListenerImpl? = null
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置底部弹窗样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.jdh_chat_CustomBottomSheetDialogTheme)
    }

    /**
     * The layout is inflated with no parent and set as the sheet's content; initView must run on
     * that view so the buttons get their click handlers.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(
                R.layout.jdh_dialog_save_bottom_layout, null, false)
        dialog.setContentView(view)
        initView(view)
        return dialog
    }

    // 保存到 DCIM
    fun saveToDcIm(url: String?) {
        // A null url, or a url belonging to another image, is ignored, so one dialog never saves a
        // different image.
        if (url != null && url == this.url) { // 只处理与当前弹窗对应的图片
            internalCopy(url) // 保存到DCIM文件夹
        }
    }

    // 内部复制/下载图片到 DCIM 文件夹
    private fun internalCopy(url: String) {
        if (isLocalPath) {// 本地地址 拷贝
            // The destination file is derived from the source path itself, placed under
            // saveParentPath or the DCIM default.
            JDHImageDownloadHelper.getInstance().copyFile(url, url.getLocalFilePathByUrl(saveParentPath
                    ?: getDCIMDefaultPath(), true),
                    jDHSaveListenerImpl)
        } else {// 网络地址下载
            // The url is formatted once for the download and again for the file name, so the saved
            // name matches the address actually fetched.
            JDHImageDownloadHelper.getInstance().downloadImageNew(url.formatImgUrl(),
                    url.formatImgUrl().getLocalFilePathByUrl(saveParentPath
                            ?: getDCIMDefaultPath(), true),
                    true, 0, jDHSaveListenerImpl)
        }
    }

    // 初始化视图
    private fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        rootView.findViewById<TextView>(R.id.tvSave)?.setOnClickListener {
            // The sheet is dismissed in both branches before the save or permission request
            // starts.
            if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                dismissAllowingStateLoss()
                internalCopy(url)
            } else {
                dismissAllowingStateLoss()
                // If preViewListener is null, nothing is saved and no permission is requested.
                JDHPreViewController.preViewListener?.onRequestStoragePermission(activity, this, url ?: "")
            }
        }
    }
}

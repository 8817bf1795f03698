package com.jd.jdh_chat.ui.callback

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner
import com.jd.jdh_chat.dialog.JDHLoadingDialog
import com.jd.jdh_chat.dialog.JDHSaveBottomDialog
import com.jd.jdh_chat.ui.preview.JDHPicPreViewFragment

/**
 * Base hooks for image preview. Subclasses must supply loadImg and onRequestStoragePermission; the
 * save callbacks by default open and close one shared loading dialog.
 */
abstract class JDHPreViewListener {
    /**
     * 加载内容
     *
     * @param fragment fragment
     * @param img      img
     * @param url      url
     * @param width    width
     * @param height   height
     * @param isFirst  isFirst
     */
    abstract fun loadImg(
        fragment: JDHPicPreViewFragment?,
        img: ImageView?,
        url: String?,
        width: Int?,
        height: Int?,
        isFirst: Boolean
    )

    /**
     * 保存图片
     *
     * @param component component
     * @param fragment  fragment
     * @param url       url
     */
    abstract fun onRequestStoragePermission(
        component: ViewModelStoreOwner?,
        fragment: JDHSaveBottomDialog?,
        url: String
    )

    /**
     * 保存图片开始
     *
     * @param tag      tag
     * @param activity activity
     */
    open fun onSaveStart(tag: String?, activity: FragmentActivity?) {
        // With a null activity no dialog is shown, but success, fail and cancel still call
        // dismiss.
        activity?.let {
            val manager = it.supportFragmentManager
            JDHLoadingDialog.Builder(manager)
                .message("正在保存中...")
                .cancelable(true)
                .build()
                .show()
        }
    }

    /**
     * 保存图片进度更新
     *
     * @param tag     tag
     * @param current current
     * @param total   total
     */
    open fun onSaveProgress(tag: String?, current: Long?, total: Long?) {

    }

    /**
     * 保存图片结果
     *
     * @param tag      tag
     * @param filePath filePath
     */
    open fun onSaveSuccess(tag: String?, filePath: String?) {
        // An override that drops this call leaves the dialog from onSaveStart open until the user
        // cancels it.
        JDHLoadingDialog.dismiss()
    }

    /**
     * 保存失败回调
     *
     * @param tag tag
     * @param msg msg
     */
    open fun onSaveFail(tag: String?, msg: String?) {
        JDHLoadingDialog.dismiss()
    }

    /**
     * Cancel ends a save just as success and failure do, so it closes the same dialog.
     */
    open fun onSaveCancel(tag: String?) {
        JDHLoadingDialog.dismiss()
    }

    /**
     * 获取图片保存默认的data路径名称，默认为preImg
     *
     * @return data路径名称
     */
    open fun getDefaultDownLoadPathInDataDirection():String?{
        return "preImg";
    }
}

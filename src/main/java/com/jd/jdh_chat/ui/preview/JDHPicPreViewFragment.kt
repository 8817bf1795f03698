/*
 * Shows one picture in a zoomable PhotoView and lets the user fetch its original or save it.
 * getInstance packs the arguments, onCreate reads them back and creates both folders, and
 * onCreateView builds two download listeners before renderFragment binds the tap, long-press and
 * button handlers and asks JDHPreViewController.preViewListener to load the image. The listener
 * with isSave false drives the "查看原图" button and, on success, calls renderFragment(false) to
 * reload. The listener with isSave true reports save progress through preViewListener. onDestroy
 * cancels downloads tagged with the formatted original and thumbnail URLs.
 */
package com.jd.jdh_chat.ui.preview

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.jd.dh.jdh_chat.R
import com.jd.dh.picture_viewer.photoview.OnViewTapListener
import com.jd.dh.picture_viewer.photoview.PhotoView
import com.jd.jdh_chat.bean.PicBean
import com.jd.jdh_chat.dialog.JDHSaveBottomDialog
import com.jd.jdh_chat.load.down.JDHDownloadListener
import com.jd.jdh_chat.load.down.JDHImageDownloadHelper
import com.jd.jdh_chat.ui.controller.JDHPreViewController
import com.jd.jdh_chat.util.JDHFileUtil
import com.jd.jdh_chat.formatImgUrl
import com.jd.jdh_chat.getLocalFilePathByUrl
import com.jd.jdh_chat.getSaveLoadUrl
import com.jd.jdh_chat.getShowUrl
import com.jd.jdh_chat.isOriginBtnShow

import java.io.File
import java.lang.ref.WeakReference

class JDHPicPreViewFragment : Fragment() {
    companion object {
        /**
         * The four values go into the fragment's arguments Bundle under fixed keys, which onCreate
         * reads back with the same keys.
         */
        fun getInstance(
            picBean: PicBean?, //  数据
            position: Int,       // 位置
            saveParentPath: String?,  // 存储文件路径 dcIm
            originParentPath: String?  //  原图缓存文件夹路径
        ): JDHPicPreViewFragment {
            val f = JDHPicPreViewFragment()

            val args = Bundle()
            args.putParcelable("data", picBean)
            args.putInt("pos", position)
            args.putString("saveParentPath", saveParentPath)
            args.putString("originParentPath", originParentPath)

            f.arguments = args
            return f
        }
    }

    private var picBean: PicBean? = null
    private var photoView: PhotoView? = null
    private var loading: View? = null
    private var pos: Int = 0
    private var saveParentPath: String? = null//  dcIm文件夹
    private var originParentPath: String? = null //  原图缓存文件夹

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        picBean = arguments?.getParcelable("data")
        pos = arguments?.getInt("pos") ?: 0
        saveParentPath = arguments?.getString("saveParentPath")
        originParentPath = arguments?.getString("originParentPath")

        // Each folder is created only when its path is non-empty, and any exception from mkdirs is
        // swallowed so a bad path does not stop the fragment from being created.
        if (!TextUtils.isEmpty(saveParentPath)) {
            try {
                File(saveParentPath).mkdirs()
            } catch (e: Exception) {
            }
        }

        if (!TextUtils.isEmpty(originParentPath)) {
            try {
                File(originParentPath).mkdirs()
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = LayoutInflater.from(container?.context).inflate(R.layout.jdh_chat_pic_item, container, false)
        photoView = root.findViewById(R.id.photo)
        tvOrigin = root.findViewById(R.id.tvOrigin)
        loading = root.findViewById(R.id.progress)

        // The two listeners share the same button and image but differ only in isSave. The first
        // serves the original-image button and the second serves the save dialog, and they are
        // created here so both exist before renderFragment wires the handlers that use them.
        jDHDownloadListenerImpl = JDHDownloadListenerImpl(this, tvOrigin, photoView, false)
        jDHSaveListenerImpl = JDHDownloadListenerImpl(this, tvOrigin, photoView, true)

        photoView?.minimumScale = 1f
        photoView?.maximumScale = 5f
        photoView?.setBackgroundColor(Color.BLACK)

        // 设置单击监听
        photoView?.setOnViewTapListener(object : OnViewTapListener {
            override fun onViewTap(view: View, x: Float, y: Float) {
                activity?.finish()
            }
        })

        // The first render passes true, and onLoadImgStart shows the progress view only when that
        // flag is true.
        renderFragment(true)
        return root
    }

    private fun internalSaveToDcIm(picBean: PicBean?) {
        val context = context ?: return
        // The result is a pair of a URL and a flag. A null URL aborts the save without showing the
        // dialog.
        val netUrlAndNeedDownload = getSaveLoadUrl(picBean, context, originParentPath, false)

        val url = netUrlAndNeedDownload.first ?: return
        val need = netUrlAndNeedDownload.second!!

        JDHSaveBottomDialog(picBean, saveParentPath, url, need, jDHSaveListenerImpl).show(childFragmentManager, "save")
    }


    /**
     * The whole render runs again after the original finishes downloading, so the button's
     * visibility is re-evaluated from isOriginBtnShow and the image is reloaded from getShowUrl.
     */
    private fun renderFragment(isFirst: Boolean) {
        val context = activity ?: return
        tvOrigin?.visibility = if (isOriginBtnShow(picBean, context, originParentPath, false)) View.VISIBLE else View.GONE
        photoView?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                internalSaveToDcIm(picBean)
                return true
            }

        })

        // Disabling the button blocks repeated taps while a download runs. The cancel, failure and
        // success callbacks turn it back on.
        tvOrigin?.setOnClickListener { v ->
            v.isEnabled = false
            tvOrigin?.text = "下载中..."
            // A null originUrl becomes an empty string before formatting. onDestroy formats the
            // URL the same way to build the tag it cancels by.
            val netPathTmp = (picBean?.originUrl ?: "").formatImgUrl()
            val localTmp = getLocalFilePathByUrl(netPathTmp, originParentPath, false)
            JDHImageDownloadHelper.getInstance().downloadImageNew(netPathTmp, localTmp, false, pos, jDHDownloadListenerImpl)
        }
        val cache = getShowUrl(picBean, context, originParentPath, false)
        JDHPreViewController.preViewListener?.loadImg(this, photoView, cache, null, null, isFirst)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each URL is checked for emptiness first, so no cancel is issued for an empty tag.
        if (!TextUtils.isEmpty(picBean?.originUrl)) {
            JDHImageDownloadHelper.getInstance().cancelDownloadByTag((picBean?.originUrl ?: "").formatImgUrl())
        }
        if (!TextUtils.isEmpty(picBean?.thumbnailUrl)) {
            JDHImageDownloadHelper.getInstance().cancelDownloadByTag((picBean?.thumbnailUrl ?: "").formatImgUrl())
        }
    }

    fun onLoadImgSuccess() {
        loading?.visibility = View.GONE
    }

    fun onLoadImgStart(isFirst: Boolean) {
        if (isFirst) {
            loading?.visibility = View.VISIBLE
        }
    }

    fun onLoadImgFail() {
        loading?.visibility = View.GONE
    }

    /**
     * The fragment, button and image are held only through weak references, so a pending download
     * does not keep them alive. Once they are collected, each get() returns null and the UI
     * updates become no-ops.
     */
    class JDHDownloadListenerImpl(context: JDHPicPreViewFragment?, progress: TextView?, imageView: ImageView?, var isSave: Boolean) : JDHDownloadListener() {
        private var ctxPro: WeakReference<JDHPicPreViewFragment>? = null
        private var refPro: WeakReference<TextView>? = null
        private var refImg: WeakReference<ImageView>? = null

        init {
            if (context != null) {
                ctxPro = WeakReference(context)
            }
            if (progress != null) {
                refPro = WeakReference(progress)
            }
            if (imageView != null) {
                refImg = WeakReference(imageView)
            }
        }

        override fun onUIResponseStart(tag: String?, position: Int) {
            if (isSave) {
                JDHPreViewController.preViewListener?.onSaveStart(tag, ctxPro?.get()?.activity)
            }
        }

        override fun onUIResponseProgress(tag: String?, position: Int, current: Long, total: Long) {
            // In view mode the percent text replaces the button label. In save mode the raw byte
            // counts go to preViewListener instead.
            val per = JDHFileUtil.getPercent(current, total)
            val percentValue = "下载中($per)"
            if (!isSave) {
                refPro?.get()?.text = percentValue
            } else {
                JDHPreViewController.preViewListener?.onSaveProgress(tag, current, total)
            }
        }

        /**
         * The task is removed from the helper by its tag before the UI reacts. In view mode the
         * button is shown, re-enabled and relabelled so the user can try again.
         */
        override fun onUIResponseCancel(tag: String?, position: Int) {
            tag?.let {
                JDHImageDownloadHelper.getInstance().removeDownLoadTasks(it)
            }
            if (!isSave) {
                refPro?.get()?.visibility = View.VISIBLE
                refPro?.get()?.isEnabled = true
                refPro?.get()?.text = "查看原图"
            } else {
                JDHPreViewController.preViewListener?.onSaveCancel(tag)
            }
        }

        override fun onUIResponseSuccess(tag: String?, position: Int, filePath: String?) {
            // 更新图片地址
            if (!isSave) {
                // The button is hidden and the fragment re-rendered with false, so the reload does
                // not show the progress view.
                refPro?.get()?.visibility = View.GONE
                refPro?.get()?.isEnabled = true
                refPro?.get()?.text = "查看原图"
                ctxPro?.get()?.renderFragment(false)
            } else {
                // A media-scanner broadcast for the saved file URI is sent before the listener is
                // told that the save succeeded.
                ctxPro?.get()?.activity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$filePath")))
                JDHPreViewController.preViewListener?.onSaveSuccess(tag, filePath)
            }
        }

        /**
         * As on cancel, the task is removed by tag first. A view-mode failure restores the button
         * to its clickable "查看原图" state.
         */
        override fun onUIResponseFailure(tag: String?, position: Int, msg: String?) {
            tag?.let {
                JDHImageDownloadHelper.getInstance().removeDownLoadTasks(it)
            }
            if (isSave) {
                JDHPreViewController.preViewListener?.onSaveFail(tag, msg)
            } else {
                refPro?.get()?.visibility = View.VISIBLE
                refPro?.get()?.isEnabled = true
                refPro?.get()?.text = "查看原图"
            }
        }
    }

    private var jDHDownloadListenerImpl: JDHDownloadListenerImpl? = null
    private var jDHSaveListenerImpl: JDHDownloadListenerImpl? = null
    private var tvOrigin: TextView? = null
}

/*
 * Holds process-wide preview state: the Application given to init and an optional
 * JDHPreViewListener that callers read back through preViewListener. startPreView launches the
 * caller's intent only when its "data" extra holds at least one Parcelable. startPreviewPrecess
 * builds an intent for JDHPreviewService and passes it to that service's startService. Both print
 * and swallow any exception.
 */
package com.jd.jdh_chat.ui.controller

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.jd.jdh_chat.ui.callback.JDHPreViewListener
import com.jd.jdh_chat.ui.preview.JDHPreviewService

object JDHPreViewController {
    /**
     * Must be set by init before getApplication is called, or reading it throws.
     */
    private lateinit var app: Application

    private var jdhPreViewListener: JDHPreViewListener? = null

    /**
     * 初始化图片预览
     *
     * @param app app
     */
    fun init(app:Application){
        this.app = app
    }

    /**
     * 获取当前Application
     *
     * @return app
     */
    fun getApplication(): Application {
        return app
    }

    fun setJDHPreViewListener(jdhPreViewListener: JDHPreViewListener?) {
        this.jdhPreViewListener = jdhPreViewListener
    }

    val preViewListener: JDHPreViewListener?
        get() = jdhPreViewListener

   fun startPreviewPrecess(context: Context){
       try {
           val intent = Intent(context,JDHPreviewService::class.java)
           context.run { JDHPreviewService.startService(context,intent) }
       } catch (e: Exception) {
           e.printStackTrace()
       }
   }
    fun startPreView(activity: Activity?,intent: Intent){

        try {
            val data: ArrayList<Parcelable>? = intent.getParcelableArrayListExtra("data")
            val length = data?.size ?: 0
            // A null or empty "data" list returns without launching anything.
            if (length == 0) {
                return
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
            activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }
}

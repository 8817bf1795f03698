/*
 * Shows a full-screen, swipeable preview of the PicBean list passed in the launching intent's
 * "data" extra. onCreate reads the start position and the two parent paths from extras and copies
 * the list into picList. It then hands the list, the paths and the fragment manager to a
 * JDHPictureAdapter set on the JDHViewPager. Closing the screen uses fade animations.
 */
package com.jd.jdh_chat.ui.preview

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jd.dh.jdh_chat.R
import com.jd.jdh_chat.bean.PicBean
import com.jd.jdh_chat.ui.adapter.JDHPictureAdapter
import com.jd.jdh_chat.ui.widgets.JDHViewPager

class JDHPicPreViewActivity : AppCompatActivity() {
    private var pos = 0
    private var originParentPath: String? = null
    private var saveParentPath: String? = null

    private lateinit var pAdapter: JDHPictureAdapter
    private var picList: MutableList<PicBean> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so initBar runs first, even
        // before super.onCreate.
        initBar()
        super.onCreate(savedInstanceState)
        this.originParentPath = this.intent?.getStringExtra("originParentPath")
        this.saveParentPath = this.intent?.getStringExtra("saveParentPath")
        // A missing extra or a null intent both give 0.
        this.pos = this.intent?.getIntExtra("pos",0)?:0
        val data: ArrayList<PicBean>? = this.intent?.getParcelableArrayListExtra("data")
        setContentView(R.layout.jdh_chat_activity_pic_preview)
        picList.clear()
        data?.let {
            it.forEach { item->
                picList.add(item)
            }
        }
        pAdapter = JDHPictureAdapter(
            this,
            picList,
            saveParentPath,
            originParentPath,
            supportFragmentManager
        )
        findViewById<JDHViewPager>(R.id.viewPager)?.adapter = pAdapter
        // An out-of-range pos, such as 5 with three pictures, is ignored and the pager stays on
        // page 0.
        if (pos in 0 until picList.size) {
            findViewById<JDHViewPager>(R.id.viewPager)?.setCurrentItem(pos, false)
        }
    }

    private fun initBar() {
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // Below API 21 the window keeps its default bars.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // Content is laid out behind the status and navigation bars, which are made
            // transparent below.
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
            window?.navigationBarColor = Color.TRANSPARENT
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the exit transition fades instead of using the default.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}

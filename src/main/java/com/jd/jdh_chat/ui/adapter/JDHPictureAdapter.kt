/*
 * Pager adapter that builds one JDHPicPreViewFragment per PicBean, passing it the bean, its index
 * and both parent paths; a null list yields zero pages.
 */
package com.jd.jdh_chat.ui.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jd.jdh_chat.bean.PicBean
import com.jd.jdh_chat.ui.preview.JDHPicPreViewFragment

/**
 * 图片加载的Adapter
 *
 */
class JDHPictureAdapter(
        var context: Activity,
        var data: List<PicBean>?,
        var saveParentPath: String?, //保存图片的父路径
        var originParentPath: String?, //缓存（下载）图片的父路径
        fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // The position is always below getCount, so get stays within the list when data is
        // non-null.
        return JDHPicPreViewFragment.getInstance(data?.get(position),position,saveParentPath,originParentPath)
    }

    // 刷新数据
    fun refreshData(picList: List<PicBean>?) {
        // Swapping the list and notifying updates the page count, but pages already created may
        // keep showing their old bean.
        data = picList
        notifyDataSetChanged()
    }
}

package com.jd.jdh_chat.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 图片预览bean
 *
 */
@Parcelize
data class PicBean(
        var originUrl: String?, //原图网络url
        var thumbnailUrl: String?,//缩略图网络url
        var originPath: String?,//原图本地地址
        var thumbnailPath: String?//缩略图本地地址
) : Parcelable

/*
 * Holds the network URLs and local paths of one image's original and thumbnail, and writes them to
 * a Parcel in declaration order so that CREATOR can rebuild the bean by reading them back.
 */
package com.jd.jdh_chat.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片预览bean
 *
 */
data class PicBean(
        var originUrl: String?, //原图网络url
        var thumbnailUrl: String?,//缩略图网络url
        var originPath: String?,//原图本地地址
        var thumbnailPath: String?//缩略图本地地址
) : Parcelable {
    // Written by hand: the build has no Parcelize compiler plugin.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originUrl)
        dest.writeString(thumbnailUrl)
        dest.writeString(originPath)
        dest.writeString(thumbnailPath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PicBean> {
        /**
         * Reads the four strings in exactly the order writeToParcel wrote them; reordering either
         * side silently swaps fields.
         */
        override fun createFromParcel(source: Parcel): PicBean =
            PicBean(source.readString(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<PicBean?> = arrayOfNulls(size)
    }
}

/*
 * Works out where chat preview images live on disk and which source to display.
 * getLocalFilePathByUrl names a local file by the MD5 of a full image URL, inside the directory
 * from getDefaultPath, or from getDCIMDefaultPath when saving. getShowUrl, getSaveLoadUrl and
 * isOriginBtnShow pass every URL through formatImgUrl before hashing, so the names they check
 * match for relative and full URLs. They then try local originals, local thumbnails and remote
 * URLs in a fixed order, using localFileExist for each check. getFileType picks a file extension
 * by reading an image stream's header.
 */
package com.jd.jdh_chat

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.bumptech.glide.load.ImageHeaderParser
import com.jd.dh.common.GradleConfig
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.jd.jdh_chat.bean.PicBean
import com.jd.jdh_chat.ui.callback.JDHPreViewListener
import com.jd.jdh_chat.ui.controller.JDHImgHeaderParser
import com.jd.jdh_chat.ui.controller.JDHPreViewController
import com.jd.jdh_chat.util.MD5
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * 默认图片缓存目录：外部私有目录下的子目录，失败时退回到应用私有目录
 */
fun getDefaultPath(): String? {
    // Declared outside the try so the catch fallback reuses the subdirectory name already chosen.
    var subPath: String? = null
    try {
        val preViewListener: JDHPreViewListener? = JDHPreViewController.preViewListener
        subPath = preViewListener?.getDefaultDownLoadPathInDataDirection()
        if (TextUtils.isEmpty(subPath)) {
            subPath = "preImg"
        }
        // The !! throws when external storage is unavailable; that lands in the catch, which falls
        // back to an app-private directory from getDir.
        val path = "${JDHPreViewController.getApplication().getExternalFilesDir(null)!!.absolutePath}" +
                File.separator + subPath
        val file = File(path)
        // Created on first use so callers can write straight into the returned path.
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    } catch (e: Exception) {
        e.printStackTrace()
        return JDHPreViewController.getApplication().getDir(subPath, Context.MODE_PRIVATE).absolutePath
    }
}

/**
 * Returns the shared DCIM folder, or "" if the lookup throws.
 */
fun getDCIMDefaultPath(): String? {
    return try {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

@JvmOverloads
fun getLocalFilePathByUrl(
    url: String?,
    parentPath: String? = getDefaultPath(),
    isSave: Boolean = false
): String? {
    if (TextUtils.isEmpty(url)) {
        return ""
    }
    // An empty parentPath picks DCIM for saves and the cache directory otherwise; the default
    // argument calls getDefaultPath, and so creates the directory, on each call.
    val forkPath = if (TextUtils.isEmpty(parentPath))
        if (isSave)
            getDCIMDefaultPath()

        else
            getDefaultPath()
    else parentPath
    try {
        // Without isSave the same URL always hashes to the same name, which is how the cache
        // lookups find a downloaded copy; with isSave the appended nanoTime gives each save a new
        // name, so earlier saves are not overwritten. No extension is added.
        val md5FileName = MD5.getStringMD5(url + if (isSave) System.nanoTime() else "")
        return "${File(forkPath, md5FileName).absolutePath}"
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

// Receiver forms, as the preview screens call them.
@JvmName("formatImgUrlOf")
fun String?.formatImgUrl(): String? = formatImgUrl(this ?: "")

/**
 * Each receiver form would compile to the same JVM signature as its top-level namesake, so JvmName
 * keeps the two apart; a null receiver is treated as "".
 */
@JvmName("getLocalFilePathByUrlOf")
fun String?.getLocalFilePathByUrl(parentPath: String?, isSave: Boolean): String? = getLocalFilePathByUrl(this, parentPath, isSave)

/**
 * 非http(s)开头的相对地址补全为完整图片地址
 */
fun formatImgUrl(url: String): String? {
    // Example: "a/b.jpg" becomes imgCdnHost + "/img/a/b.jpg"; "" and http(s) URLs come back
    // unchanged.
    return if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://"))
        "${GradleConfig.imgCdnHost}/img/$url"
    else url
}

/**
 * 优先获取缓存的原图，其次获取下载原图，缓存的缩略图，下载缩略图，保底下载缩略图，再保底下载原图
 * @return =第一个元素为url，第二个元素boolean，true表示url是本地缓存,false标识是网络图
 */
@JvmOverloads
fun getSaveLoadUrl(
    picBean: PicBean?,
    context: Context,
    parentPath: String? = getDefaultPath(),
    isSave: Boolean = false
): Pair<String?, Boolean> {
    //原图本地
    if (localFileExist(picBean?.originPath, context)) {
        return Pair(picBean?.originPath, true)
    }

    // Hashes the formatted URL, so a relative originUrl maps to the same file as its full form.
    if (!TextUtils.isEmpty(picBean?.originUrl)) {
        val localPath: String? = getLocalFilePathByUrl(
            formatImgUrl(picBean?.originUrl ?: ""),
            parentPath,
            isSave
        )

        if (localFileExist(localPath, context)) {
            return Pair(localPath, true)
        }
    }

    //缩略图本地
    if (localFileExist(picBean?.thumbnailPath, context)) {
        return Pair(picBean?.thumbnailPath, true)
    }

    if (!TextUtils.isEmpty(picBean?.thumbnailUrl)) {
        val localPath = getLocalFilePathByUrl(
            formatImgUrl(picBean?.thumbnailUrl ?: ""),
            parentPath,
            isSave
        )
        if (localFileExist(localPath, context)) {
            return Pair(localPath, true)
        }
    }

    // Remote fallback prefers the thumbnail URL over the original, so the first network load stays
    // small.
    if (!TextUtils.isEmpty(picBean?.thumbnailUrl)) {
        return Pair(formatImgUrl(picBean?.thumbnailUrl ?: ""), false)
    }


    if (!TextUtils.isEmpty(picBean?.originUrl)) {
        return Pair(formatImgUrl(picBean?.originUrl ?: ""), false)
    }

    // Null with false when the bean is null or holds no usable path or URL.
    return Pair(null, false)

}

/**
 * 判断原图按钮是不是显示
 */
@JvmOverloads
fun isOriginBtnShow(
    picBean: PicBean?,
    context: Context,
    parentPath: String? = getDefaultPath(),
    isSave: Boolean = false
): Boolean {

    // The thumbnail counts as ready if it is on disk or can at least be fetched.
    var isThumbnailOk: Boolean
    val thumbnailPath = picBean?.thumbnailPath
    isThumbnailOk = if (localFileExist(thumbnailPath, context)) {
        //如果缩略图已经下载好了
        true
    } else {
        !TextUtils.isEmpty(picBean?.thumbnailUrl)
    }

    var isOriginOk: Boolean
    // With a null originUrl the chain gives formatImgUrl("") = "", which is passed on unchanged,
    // then getLocalFilePathByUrl returns "" and localFileExist returns false.
    if (localFileExist(
            getLocalFilePathByUrl(
                formatImgUrl(picBean?.originUrl ?: ""),
                parentPath,
                isSave
            ), context
        )
    ) {
        isOriginOk = true
    } else if (localFileExist(picBean?.originPath, context)) {
        isOriginOk = true
    } else {
        isOriginOk = false
    }

    //原图是网络url 并且原图没有浏览过
    val isOriginNotViewed = !TextUtils.isEmpty(picBean?.originUrl) && !isOriginOk

    // Example: thumbnailUrl set, originUrl set, no local original, so the button is shown; once
    // the original is cached or originPath exists, it is hidden.
    return isThumbnailOk && isOriginNotViewed
}


/**
 * Same priority as getSaveLoadUrl but returns only the path or URL, without the local/remote flag.
 */
@JvmOverloads
fun getShowUrl(
    picBean: PicBean?,
    context: Context,
    parentPath: String? = getDefaultPath(),
    isSave: Boolean = false
): String? {
    //原图本地
    if (localFileExist(picBean?.originPath, context)) {
        return picBean?.originPath
    }

    if (!TextUtils.isEmpty(picBean?.originUrl)) {
        val localPath: String? = getLocalFilePathByUrl(
            formatImgUrl(picBean?.originUrl ?: ""),
            parentPath,
            isSave
        )

        if (localFileExist(localPath, context)) {
            return localPath
        }
    }

    //缩略图本地
    if (localFileExist(picBean?.thumbnailPath, context)) {
        return picBean?.thumbnailPath
    }

    if (!TextUtils.isEmpty(picBean?.thumbnailUrl)) {
        val localPath = getLocalFilePathByUrl(
            formatImgUrl(picBean?.thumbnailUrl ?: ""),
            parentPath,
            isSave
        )
        if (localFileExist(localPath, context)) {
            return localPath
        }
    }

    if (!TextUtils.isEmpty(picBean?.thumbnailUrl)) {
        return formatImgUrl(picBean?.thumbnailUrl ?: "")
    }


    if (!TextUtils.isEmpty(picBean?.originUrl)) {
        return formatImgUrl(picBean?.originUrl ?: "")
    }

    return null

}

fun localFileExist(localPath: String?, context: Context): Boolean {
    // Null or empty paths are reported as missing rather than resolved against the working
    // directory.
    if (TextUtils.isEmpty(localPath)) {
        return false
    }

    return try {
        File(localPath ?: "").exists()
    } catch (e: Exception) {
        false
    }
}

/**
 * 根据图片头判断文件扩展名，无法识别时默认.png
 */
fun getFileType(inputStream: InputStream?): String {
    // A null stream yields the default ".png".
    if (inputStream == null) {
        return ".png"
    }

    // getType reads header bytes from the stream and this code never resets it, so the caller's
    // read position has moved afterwards.
    val parser: DefaultImageHeaderParser = JDHImgHeaderParser.defaultHeaderParser
    var extension = ""
    try {
        // Unrecognised types fall back to ".png", the same default as null input and failures.
        when (parser.getType(inputStream)) {
            ImageHeaderParser.ImageType.GIF -> extension = ".gif"
            ImageHeaderParser.ImageType.PNG_A, ImageHeaderParser.ImageType.PNG -> extension = ".png"
            ImageHeaderParser.ImageType.JPEG -> extension = ".jpg"
            ImageHeaderParser.ImageType.WEBP, ImageHeaderParser.ImageType.WEBP_A -> extension =
                ".webp"
            else -> extension = ".png"
        }
    } catch (e: Exception) {
        e.printStackTrace()
        extension = ".png"
        // The stream is closed only on this failure path; on success the caller still owns it and
        // must close it.
        try {
            inputStream.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    return extension
}

/*
 * Lazily creates one shared Glide DefaultImageHeaderParser on first read of defaultHeaderParser
 * and returns that same instance afterwards; the backing var stays publicly settable.
 */
package com.jd.jdh_chat.ui.controller

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser

object JDHImgHeaderParser {
    var defaultImageHeaderParser: DefaultImageHeaderParser? = null
    val defaultHeaderParser: DefaultImageHeaderParser
        get() {
            if (defaultImageHeaderParser == null){
                defaultImageHeaderParser = DefaultImageHeaderParser()
            }
            return defaultImageHeaderParser!!
        }
}

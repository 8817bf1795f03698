package com.jd.dh.video_inquire.utils

import android.view.View

/** Hides this view (nothing when null). */
fun View?.gone() {
    gone(this)
}

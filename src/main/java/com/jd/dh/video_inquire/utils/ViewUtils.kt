package com.jd.dh.video_inquire.utils

import android.view.View
import android.widget.TextView

/** View helpers, taking null views as nothing to do. */
fun visible(view: View?) {
    view?.visibility = View.VISIBLE
}

fun invisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

fun gone(view: View?) {
    view?.visibility = View.GONE
}

fun visibleOrGone(view: View?, visible: Boolean) {
    if (visible) visible(view) else gone(view)
}

/** The view's text, trimmed; null for no view. */
fun pureContent(tv: TextView?): String? {
    return tv?.text?.toString()?.trim()
}

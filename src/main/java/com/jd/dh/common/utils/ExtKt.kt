/*
 * Provides Kotlin extension helpers, exposed to Java as ExtKt. They cover formatting durations,
 * converting milliseconds to seconds or minutes, hiding views after a delay, and converting dp and
 * screen offsets to pixels. goneDelay keeps at most one pending hide per view in a file-level map
 * of weak references.
 */
@file:JvmName("ExtKt")

package com.jd.dh.common.utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.jd.dh.common.AppParam
import com.jd.dh.video_inquire.utils.gone
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * For 3725000 ms, totalSes is 3725, giving hour 1, min 2, sec 5 and the text "01:02:05". For
 * 125000 ms the result is "02:05". Hours never wrap, so very long durations print more than two
 * hour digits.
 */
fun Long.formatTime(unit : TimeUnit = TimeUnit.MILLISECONDS) : String {
    val totalSes = unit.toMillis(this) / 1000
    val sec = totalSes % 60
    val min = totalSes % 3600 / 60
    val hour = totalSes / 3600
    return if (hour > 0) {
        String.format("%02d:%02d:%02d", hour, min, sec)
    } else {
        String.format("%02d:%02d", min, sec)
    }
}
fun Int.formatTime(unit : TimeUnit = TimeUnit.MILLISECONDS) : String = this.toLong().formatTime(unit)
/**
 * Whole seconds, truncated. The setter ignores its value, so in practice the property is
 * read-only.
 */
var Long.second : Long
    get() = this / 1000
    set(v){}
var Long.minute : Long
    get() = this / 1000 / 60
    set(v){}

private val hideRunnableList = LinkedHashMap<WeakReference<View>,WeakReference<Runnable>>()
/**
 * Cancels and forgets any hide still pending for this view, then schedules a new one. Calling it
 * again restarts the delay instead of stacking hides.
 */
fun View?.goneDelay(time : Long,unit: TimeUnit = TimeUnit.SECONDS){
    this ?: return
    var oldKey : WeakReference<View>? = null
    for (entry in hideRunnableList) {
        if (entry.key.get() == this){
            this.removeCallbacks(entry.value.get())
            oldKey = entry.key
            break
        }
    }
    oldKey?.let {
        hideRunnableList.remove(it)
    }

    val newKey = WeakReference<View>(this)
    val run = object : Runnable{
        override fun run() {
            this@goneDelay.gone()
            hideRunnableList.remove(newKey)
        }
    }
    val newValue = WeakReference<Runnable>(run)
    hideRunnableList[newKey] = newValue
    this@goneDelay.postDelayed(run,unit.toMillis(time))
}

/**
 * Uses the system display metrics, not those of any particular Context.
 */
val Number.dp get() :Int{return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()}
/**
 * Returns 0 when no application is set. Otherwise, with a screen width of 1080,
 * 100.offsetScreenLeft is 980.
 */
val Number.offsetScreenLeft get() : Int{
    if (AppParam.application == null){
        return 0
    }else{
        return ScreenUtil.getScreenWidth(AppParam.application!!) - toInt()
    }
}

/*
 * Extension helpers for Android views: text setters that hide the view or show blank text for
 * empty values, Glide image loading, fragment transaction shortcuts, visibility flags and
 * throttled click listeners. The click helpers share per-view state through two view tags, one
 * holding the last click time and one the minimum gap between clicks. withTrigger or
 * clickWithTrigger store the gap, and each click from click or clickWithTrigger goes through
 * clickEnable, which compares the elapsed time with that gap and then records the new time.
 */
package com.jd.dh.common.extensions

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

var TextView.textColor: Int
    get() = currentTextColor
    set(value) {
        setTextColor(value)
    }

/**
 * The getter reads the laid-out width, which is 0 before the first layout pass, while the setter
 * changes the requested width in the layout params.
 */
var TextView.workableWidth: Int
    get() = width
    set(value) {
        val lp = layoutParams
        lp.width = value
        // The params are assigned back so the view picks up the new width and lays itself out
        // again.
        layoutParams = lp
    }

fun ImageView.setImageUrl(imageUrl: String?) {
    Glide.with(this.context)
        .load(imageUrl).into(this)
}

fun ImageView.setImageResource(@DrawableRes resId: Int) {
    Glide.with(this.context)
        .load(resId).into(this)
}

/**
 * @description 给EditText设置文本监听
 */
inline fun EditText.setOnTextChangedListener(crossinline listener: (text: String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Only the final text after each change is reported, and a null editable is passed on
            // as an empty string.
            listener.invoke(s?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
}

/**
 * @description 给TextView设置字符串，为空时则不显示TextView
 */
var TextView.textOrNone: String?
    get() = text?.toString()
    set(value) {
        // An empty or null value only hides the view and leaves the old text in place, so the
        // getter still returns the previous text.
        if (TextUtils.isEmpty(value)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            text = value
        }
    }

/**
 * @description 给TextView设置字符串，为空时则显示空字符串
 */
var TextView.textOrEmpty: String?
    get() = text?.toString()
    set(value) {
        text = if (TextUtils.isEmpty(value)) "" else value
    }

/**
 * @description 给TextView设置字符串，为空或包含“null"时则显示空字符串
 */
var TextView.textWithNull: String?
    get() = text?.toString()
    set(value) {
        // Any value containing the substring null, such as nullable as well as null itself, is
        // shown as empty text.
        text = if (TextUtils.isEmpty(value) || (value ?: "").contains("null")) "" else value
    }

var EditText.textOrEmpty: String?
    get() = text.toString()
    set(value) {
        setText(if (TextUtils.isEmpty(value)) "" else value)
    }

val RecyclerView.ViewHolder.context: Context
    get() = this.itemView.context

val View.yInScreen: Int
    get() {
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        return if (location.size == 2) {
            location[1]
        } else 0
    }

// AppCompatActivity增加replaceFragment 快速替换fragment
fun AppCompatActivity.replaceFragment(frameId: Int, fragment: Fragment) {
    val transaction = this.supportFragmentManager.beginTransaction()
    transaction.replace(frameId, fragment)
    transaction.commit()
}

fun Fragment.replaceFragment(frameId: Int, fragment: Fragment) {
    val transaction = this.childFragmentManager.beginTransaction()
    transaction.replace(frameId, fragment)
    transaction.commit()
}

fun AppCompatActivity.addFragment(frameId: Int, fragment: Fragment) {
    val transaction = this.supportFragmentManager.beginTransaction()
    transaction.add(frameId, fragment)
    transaction.commit()
}

inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    val transaction = this.beginTransaction()
    // The block only configures the transaction, and commit runs once after it returns.
    action.invoke(transaction)
    transaction.commit()
}

//控件是否显示
var View?.isVisible: Boolean
    get() = this?.visibility == View.VISIBLE
    set(value) {
        this?.visibility = if (value) View.VISIBLE else View.GONE
    }

//控件是否显示，隐藏时占用高度
var View?.isInVisible: Boolean
    get() = this?.visibility == View.INVISIBLE
    set(value) {
        // Setting false makes the view VISIBLE, even if it was GONE before.
        this?.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

//点击时存储点击时间
private fun <T : View> T.getTriggerLastTime(): Long {
    val time = this.getTag(1123460103)
    return if (time != null) time as Long else 0
}

private fun <T : View> T.setTriggerLastTime(value: Long) {
    this.setTag(1123460103, value)
}

//点击间隔时间
private fun <T : View> T.getTriggerDelay(): Long {
    val time = this.getTag(1123461123)
    // Without a stored gap this returns -1, so clickEnable lets every click through.
    return if (time != null) time as Long else -1
}

private fun <T : View> T.setTriggerDelay(value: Long) {
    this.setTag(1123461123, value)
}

// 将itemView设置点击间隔的时间
fun <T : View> T.withTrigger(delay: Long = 600): T {
    this.setTriggerDelay(delay)
    return this
}

// 快速为View设置点击事件
fun <T : View> T.click(block: (T) -> Unit) {
    // Unless withTrigger was called first, no gap is stored and each click runs the block.
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

// 快速为View设置点击事件，并设置点击间隔
fun <T : View> T.clickWithTrigger(time: Long = 1000, block: (T) -> Unit) {
    this.setTriggerDelay(time)
    this.setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

private fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    // With a gap of 1000, a last click at 5000 and a new click at 5600, the elapsed time of 600 is
    // below 1000, so this click is ignored.
    val enable = (currentTime - this.getTriggerLastTime()) >= this.getTriggerDelay()
    // The time is stored on every click, accepted or not. In the example above, the next gap is
    // therefore measured from 5600.
    this.setTriggerLastTime(currentTime)
    return enable
}

/*
 * Adjusts the Android status bar: its background colour, whether its icons and text are drawn
 * dark, full transparency, and its height. Icon darkness is chosen by device brand: two
 * vendor-specific paths use reflection on window flags, and every other device uses the platform
 * light-status-bar flag on API 23 and up. The light and dark mode helpers first set a white or
 * black background through setStatusBarColor, then set the matching icon shade. The height is read
 * by reflection from an internal dimension resource, with 25dp as the fallback.
 */
package com.jd.dh.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.jd.lib.un.utils.UnDisplayUtil

/**
 * 设置状态栏字体颜色
 * 小米、魅族单独处理，其他机型6.0以上使用原生API
 */
fun setStatusBarFontDark(context: Activity, dark: Boolean) {
    // The brand check ignores case, so "xiaomi" and "XIAOMI" take the same path.
    val brand = android.os.Build.BRAND
    if ("Xiaomi".equals(brand, ignoreCase = true)) {//小米
        setMIUIStatusBarFontDark(context, dark)
    } else if ("Meizu".equals(brand, ignoreCase = true)) {//魅族
        setMEIZUStatusBarFontDark(context, dark)
    } else {//6.0以上可使用Android原生API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The let runs only when the window and decor view are non-null; the assignment
            // replaces the whole visibility flag set, so flags set earlier, such as those from
            // translucentStatusBar, are cleared.
            context.window?.decorView?.systemUiVisibility?.let {
                context.window?.decorView?.systemUiVisibility = if (dark) {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    0
                }
            }
        }
    }
}

/**
 * 设置小米手机状态栏字体颜色
 * 同时设置 MIUI 的 extra flag 和系统API
 */
private fun setMIUIStatusBarFontDark(activity: Activity, dark: Boolean) {
    try {
        val window = activity.window
        val clazz = activity.window.javaClass
        // On devices without this class, the ClassNotFoundException is caught below and nothing is
        // changed.
        val layoutParams =
            Class.forName("android.view.MiuiWindowManager\$LayoutParams")
        val field =
            layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
        // The field is static, so the object passed to getInt is ignored.
        val darkModeFlag = field.getInt(layoutParams)
        val extraFlagField = clazz
            .getMethod(
                "setExtraFlags",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
        // The second argument is the same flag in both branches; only the first differs, the flag
        // for dark and 0 for light.
        if (dark) {
            extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
        } else {
            extraFlagField.invoke(window, 0, darkModeFlag)
        }
        // The platform flag is also set on API 23 and up, replacing any other visibility flags the
        // same way as in setStatusBarFontDark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                activity.window.decorView.systemUiVisibility = 0
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 设置魅族状态栏字体颜色
 */
private fun setMEIZUStatusBarFontDark(activity: Activity, dark: Boolean) {
    try {
        val window: Window = activity.window
        val layoutParams: WindowManager.LayoutParams = activity.window.attributes
        val darkFlag =
            WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
        val meizuFlags =
            WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
        // Both fields are looked up with getDeclaredField, so they are made accessible before they
        // are read or written.
        darkFlag.isAccessible = true
        meizuFlags.isAccessible = true
        // Passing null to getInt reads the field as a static constant.
        val bit = darkFlag.getInt(null)
        var value = meizuFlags.getInt(layoutParams)
        if (dark) {
            // For example, with bit 0x200 and value 0x1, dark gives 0x201, and light then gives
            // 0x1 again, leaving the other bits untouched.
            value = value or bit
        } else {
            value = value and bit.inv()
        }
        meizuFlags.setInt(layoutParams, value)
        // Reassigning the attributes makes the window apply the modified flags.
        window.attributes = layoutParams
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// 全透明实现
// SDK_INT > 23
fun translucentStatusBar(activity: Activity) {
    // The check is strictly greater than M, so this runs only on API 24 and up, unlike the >= M
    // checks above.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Layout fullscreen and stable let content draw under the status bar, and the light flag
        // makes the status bar icons dark.
        activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The transparent colour only shows because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added
        // just above.
        activity.window?.statusBarColor = Color.TRANSPARENT
    }
}

/**
 * 改变状态栏的颜色
 */
fun setStatusBarColor(activity: FragmentActivity, colorResId: Int) {
    // Below Lollipop the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val window: Window = activity.window
        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        window.statusBarColor = activity.resources.getColor(colorResId)
    }

}

/**
 * 状态栏亮色模式，设置状态栏黑色文字、图标，
 * 适配MIUI、Flyme和6.0以上版本其他Android
 * @param activity need FragmentActivity
 *
 */
fun setStatusBarLightMode(activity: FragmentActivity) {
    // The background is set first, then the icon shade.
    setStatusBarColor(activity, android.R.color.white)
    setStatusBarFontDark(activity, true)
}

/**
 * 状态栏暗色模式，设置状态栏白色文字、图标
 * 适配MIUI、Flyme和6.0以上版本其他Android
 * @param activity
 */
fun setStatusBarDarkMode(activity: FragmentActivity) {
    setStatusBarColor(activity, android.R.color.black)
    setStatusBarFontDark(activity, false)
}

/**
 * 获取状态栏高度
 */
fun getStatusHeight(context: Context): Int {
    var statusBarHeight = 0
    try {
        val clazz: Class<*> = Class.forName("com.android.internal.R\$dimen")
        // The instance exists only to serve as a receiver for Field.get; the field itself is a
        // static int resource id.
        val `object` = clazz.newInstance()
        val height = Integer.parseInt(clazz.getField("status_bar_height").get(`object`).toString())
        statusBarHeight = context.resources.getDimensionPixelSize(height)
    } catch (e: Exception) {
        // Any reflection or resource failure falls back to 25dp converted to pixels.
        statusBarHeight = UnDisplayUtil.dip2px(context, 25f)
    }
    return statusBarHeight
}

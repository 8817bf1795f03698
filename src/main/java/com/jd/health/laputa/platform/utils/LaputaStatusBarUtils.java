package com.jd.health.laputa.platform.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jd.health.laputa.platform.skin.SkinManager;

/**
 * A transparent status bar with dark or light icons.
 */
public class LaputaStatusBarUtils {
    /**
     * @param isDark         dark icons (on a light page)
     * @param isDarkEnabled  the page follows the dark skin, which forces light icons
     */
    public static void setStatusBarTransparent(Activity activity, boolean isDark, boolean isDarkEnabled) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        boolean darkIcons = isDark && !(isDarkEnabled && SkinManager.getInstance().isDarkSkin());
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}

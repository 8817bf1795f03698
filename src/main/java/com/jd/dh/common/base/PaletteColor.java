/*
 * Colors the status bar and arbitrary views from one of three sources: a fixed color, the
 * toolbar's background color, or a color that the AndroidX Palette library extracts from a bitmap.
 * PaletteColor builds one StatusBarColor and one ViewColor for the same activity and forwards
 * every call to one of them. Bitmap-based calls run Palette generation asynchronously and apply
 * the color only inside the listener, so the change lands some time after the call returns. Every
 * status bar path ends in initStatusBar(color, alpha), which darkens the color by the alpha amount
 * and applies it in a way that depends on the platform version.
 */
package com.jd.dh.common.base;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.palette.graphics.Palette;

import com.jd.dh.common.R;

import java.util.List;

/**
 * 状态栏取色
 */
public class PaletteColor {
    private static final String TAG = "PaletteColor";
    /**
     * Both helpers hold the activity passed to the constructor. Status bar calls need its window,
     * and the no-argument initStatusBar also needs its toolbar and support action bar.
     */
    private StatusBarColor mStatusBarColor;
    private ViewColor mViewColor;

    public PaletteColor(AppCompatActivity ctx) {
        mStatusBarColor = new StatusBarColor(ctx);
        mViewColor = new ViewColor(ctx);
    }

    /**
     * 以Toolbar背景色初始化状态栏
     */
    public void initStatusBar() {
        mStatusBarColor.initStatusBar();
    }

    /**
     * 拿到某一个颜色之后 直接初始化状态栏
     *
     * @param color
     * @param statusBarAlpha
     */
    public void initStatusBar(@ColorInt int color, int statusBarAlpha) {
        // statusBarAlpha is a darkening amount from 0 to 255, not the opacity of the final color;
        // see calculateStatusColor.
        mStatusBarColor.initStatusBar(color, statusBarAlpha);
    }

    /**
     * 直接染色
     *
     * @param color
     */
    public void paletteStatusBarColor(int color) {
        mStatusBarColor.paletteStatusBarColor(color);
    }

    /**
     * 给某一个背景图片染色
     *
     * @param bitmap
     */
    public void paletteStatusBarColor(@NonNull Bitmap bitmap) {
        mStatusBarColor.paletteStatusBarColor(bitmap);
    }

    /**
     * 取图片暗色给状态栏染色
     */
    public void paletteStatusBarColorDark(@NonNull Bitmap bitmap) {
        // Uses the default darkening amount of 30.
        mStatusBarColor.paletteStatusBarColorDark(bitmap);
    }

    public void paletteStatusBarColorDark(@NonNull Bitmap bitmap, int statusBarAlpha) {
        mStatusBarColor.paletteStatusBarColorDark(bitmap, statusBarAlpha);
    }

    /**
     * 给view染色View
     *
     * @param view
     */
    public void paletteViewColor(View view, int defaultColor) {
        mViewColor.paletteViewColor(view, defaultColor);
    }

    public void paletteViewColor(View view, @NonNull Bitmap bitmap, int defaultColor) {
        mViewColor.paletteViewColor(view, bitmap, defaultColor);
    }

    public void paletteViewColorDark(View view, @NonNull Bitmap bitmap) {
        mViewColor.paletteViewColorDark(view, bitmap);
    }

    /**
     * 状态栏染色
     */
    public static class StatusBarColor {
        private AppCompatActivity activity;

        public StatusBarColor(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * 设置状态栏颜色为Toolbar背景色
         */
        public void initStatusBar() {
            // The support action bar is read unconditionally, so one must already be set, which
            // BaseActivity ensures by calling initActionBar first. The color comes from the
            // toolbar background cast to ColorDrawable. When the action bar is hidden or no
            // toolbar is found, the status bar is left unchanged.
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            if (activity.getSupportActionBar().isShowing() && toolbar != null) {
                int color = ((ColorDrawable) toolbar.getBackground()).getColor();
                initStatusBar(color, 30);
            }
        }

        /**
         * 直接染色
         */
        public void paletteStatusBarColor(int color) {
            // Fixed darkening of 30 out of 255, the same default the bitmap paths use.
            initStatusBar(color, 30);
        }

        /**
         * 取图颜色
         */
        public void paletteStatusBarColor(@NonNull Bitmap bitmap) {
            // A null bitmap is handled here despite the annotation: it falls back to the toolbar
            // color.
            if (bitmap == null) {
                initStatusBar();
                return;
            }
            // maximumColorCount(1) reduces the image to a single swatch, so swatch 0 is the only
            // candidate. Generation runs in the background and the listener applies the result.
            Palette.from(bitmap).maximumColorCount(1).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches != null && !swatches.isEmpty() && swatches.get(0) != null) {
                        int color = swatches.get(0).getRgb();
                        initStatusBar(color, 30);
                        return;
                    }
                    // Falls back to the toolbar color when Palette found no usable swatch.
                    initStatusBar();
                }
            });
        }

        /**
         * statusBarAlpha is captured by the listener and applied only once generation finishes.
         */
        public void paletteStatusBarColorDark(@NonNull Bitmap bitmap, final int statusBarAlpha) {
            if (bitmap == null) {
                initStatusBar();
                return;
            }
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    // Targets are tried in a fixed order that prefers dark tones: dark muted, dark
                    // vibrant, muted, dominant, vibrant, light vibrant, light muted, then the
                    // first swatch in the list. The first one present wins; for example, an image
                    // with no dark muted swatch but a dark vibrant one uses the dark vibrant
                    // color.
                    if (swatches != null && swatches.size() != 0) {
                        Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
                        if (darkMutedSwatch != null) {
                            int color = darkMutedSwatch.getRgb();
                            initStatusBar(color, statusBarAlpha);
                            return;
                        }
                        Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
                        if (darkVibrantSwatch != null) {
                            int color = darkVibrantSwatch.getRgb();
                            initStatusBar(color, statusBarAlpha);
                            return;
                        }
                        Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                        if (mutedSwatch != null) {
                            int color = mutedSwatch.getRgb();
                            initStatusBar(color, statusBarAlpha);
                            return;
                        }
                        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        if (dominantSwatch != null) {
                            int color = dominantSwatch.getRgb();
                            initStatusBar(color, statusBarAlpha);
                            return;
                        }
                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                        if (vibrantSwatch != null) {
                            int color = vibrantSwatch.getRgb();
                            initStatusBar(color, statusBarAlpha);
                            return;
                        }
                        Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
                        if (lightVibrantSwatch != null) {
                            int color = lightVibrantSwatch.getRgb();
                            initStatusBar(color, statusBarAlpha);
                            return;
                        }
                        Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
                        if (lightMutedSwatch != null) {
                            int color = lightMutedSwatch.getRgb();
                            initStatusBar(color, statusBarAlpha);
                            return;
                        }
                        int color = swatches.get(0).getRgb();
                        initStatusBar(color, statusBarAlpha);
                        return;
                    }
                    // An empty swatch list falls back to the toolbar color, which uses the fixed
                    // darkening of 30 rather than statusBarAlpha.
                    initStatusBar();
                }
            });
        }

        public void paletteStatusBarColorDark(@NonNull Bitmap bitmap) {
            paletteStatusBarColorDark(bitmap, 30);
        }

        /**
         * 对外的初始化方法 永远都设置状态栏颜色可用
         */
        public void initStatusBar(@ColorInt int color, int statusBarAlpha) {
            // On API 21 and above the window paints the status bar background itself, so
            // translucency is cleared and the computed color is set directly.
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
            } else if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.addView(createStatusBarView(color, statusBarAlpha));
                setRootView();
            }
        }

        private void setRootView() {

            // Each direct ViewGroup child of the content frame is marked as fitting system
            // windows, so it gets top padding for the translucent status bar instead of drawing
            // under it. clipToPadding keeps its children out of that padding. Children that are
            // not ViewGroups are left alone.
            ViewGroup parent = activity.findViewById(Window.ID_ANDROID_CONTENT);
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    childView.setFitsSystemWindows(true);
                    ((ViewGroup) childView).setClipToPadding(true);

                }
            }
        }

        /**
         * 得到状态栏的高度
         */
        private int getStatusBarHeight() {
            // The status bar height is the framework dimension status_bar_height, looked up by
            // name at runtime and converted to pixels.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            return statusBarHeight;
        }

        /**
         * 生成一个和状态栏大小相同的半透明矩形条
         *
         * @param color  状态栏颜色值
         * @param alpha  透明值
         * @return 状态栏矩形条
         */
        private View createStatusBarView(@ColorInt int color, int alpha) {
            // 绘制一个和状态栏一样大小的矩形
            View statusBarView = new View(activity);
            // Full width and exactly the status bar height, so the view covers only the area under
            // the translucent bar.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getStatusBarHeight());
            statusBarView.setLayoutParams(params);
            // 设置状态栏颜色
            statusBarView.setBackgroundColor(calculateStatusColor(color, alpha));

            return statusBarView;
        }

        /**
         * 计算状态栏颜色
         *
         * @param color color值
         * @param alpha alpha值
         * @return 最终的状态栏颜色
         */
        private int calculateStatusColor(@ColorInt int color, int alpha) {
            // The alpha argument darkens rather than sets transparency: every channel is scaled by
            // 1 - alpha/255 and rounded, and the result is always fully opaque, so the input
            // color's own alpha byte is dropped. With alpha 30, a ≈ 0.882, and a red channel of
            // 200 becomes (int)(200 × 0.882 + 0.5) = 176. Alpha 0 leaves the color unchanged and
            // alpha 255 gives black.
            float a = 1 - (float) alpha / 255;
            int red = color >> 16 & 0xFF;
            int green = color >> 8 & 0xFF;
            int blue = color & 0xFF;
            red = (int) ((float) red * a + 0.5);
            green = (int) ((float) green * a + 0.5);
            blue = (int) ((float) blue * a + 0.5);
            return 0xff << 24 | red << 16 | green << 8 | blue;
        }
    }


    /**
     * View染色
     */
    public static class ViewColor {
        private AppCompatActivity activity;

        public ViewColor(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * 染色View
         *
         * @param view
         */
        public void paletteViewColor(final View view, int defaultColor) {
            // No image analysis happens here: the default color is applied directly and
            // synchronously.
            view.setBackgroundColor(defaultColor);
        }

        /**
         * 取图片颜色
         *
         * @param view
         * @param bitmap
         * @param defaultColor
         */
        public void paletteViewColor(final View view, @NonNull Bitmap bitmap, final int defaultColor) {
            // As in the status bar variant, a single swatch is extracted in the background. If
            // none comes back, the view gets defaultColor instead.
            Palette.from(bitmap).maximumColorCount(1).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches != null && !swatches.isEmpty() && swatches.get(0) != null) {
                        int color = swatches.get(0).getRgb();
                        view.setBackgroundColor(color);
                        return;
                    }
                    view.setBackgroundColor(defaultColor);
                }
            });
        }

        /**
         * 取图片颜色 并暗化处理
         *
         * @param view
         * @param bitmap
         */
        public void paletteViewColorDark(final View view, @NonNull Bitmap bitmap) {
            // Uses the same dark-first order as paletteStatusBarColorDark but has no fallback
            // color. If Palette returns no swatches, the view's background is left as it was.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches != null && swatches.size() != 0) {
                        Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
                        if (darkMutedSwatch != null) {
                            int color = darkMutedSwatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
                        if (darkVibrantSwatch != null) {
                            int color = darkVibrantSwatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                        if (mutedSwatch != null) {
                            int color = mutedSwatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        if (dominantSwatch != null) {
                            int color = dominantSwatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                        if (vibrantSwatch != null) {
                            int color = vibrantSwatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
                        if (lightVibrantSwatch != null) {
                            int color = lightVibrantSwatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
                        if (lightMutedSwatch != null) {
                            int color = lightMutedSwatch.getRgb();
                            view.setBackgroundColor(color);
                            return;
                        }
                        int color = swatches.get(0).getRgb();
                        view.setBackgroundColor(color);
                    }
                }
            });
        }
    }
}

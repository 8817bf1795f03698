/*
 * Wraps image loading behind one lazily created instance, so callers choose a display style by
 * calling a method instead of building requests themselves. Most methods fill a LoaderBuilder with
 * size, shape, scale type or placeholder settings, then pass it with the target view to
 * ImageUtils.getInstance().bind, which does the load. The GIF and preload methods build Glide
 * requests directly. The URL GIF method picks an enlarged decode size by comparing the image's
 * known width with BitmapUtils.mScreenWidth. The class keeps no state between requests.
 */
package com.jd.dh.common.tools.image;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.jd.andcomm.widgets.image.IResultListener;
import com.jd.andcomm.widgets.image.ImageUtils;
import com.jd.andcomm.widgets.image.LoaderBuilder;
import com.jd.dh.common.R;
import com.jd.dh.common.utils.BitmapUtils;
import com.jd.lib.avsdk.utils.DpiUtils;

public class ImageLoader {

    private static ImageLoader sInstance;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static ImageLoader getInstance() {
        if (null == sInstance) {
            synchronized (ImageLoader.class) {
                if (null == sInstance) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    private ImageLoader() {
    }

    /**
     * 指定图片宽高
     */
    public void displayImageWithSize(int width, int height, ImageView iv, final String path, int placeHolder) {

        // Width and height go to override unchanged, so the size comes from the caller, not from
        // the view.
        LoaderBuilder lb = new LoaderBuilder()
                .override(width, height)
                .placeholder(placeHolder)
                .load(path);

        ImageUtils.getInstance().bind(iv, lb);
    }

    /**
     * 圆形图像
     */
    public void displayHeadImage(Context context, ImageView imageView, final String path, int defaultHeadSource) {

        // Sets circle and also a corner radius of 50 passed through DpiUtils.dip2px with the
        // caller's context.
        LoaderBuilder lb = new LoaderBuilder()
                .circle(true).round(DpiUtils.dip2px(context, 50))
                .placeholder(defaultHeadSource)
                .load(path);

        ImageUtils.getInstance().bind(imageView, lb);
    }

    public void displayRoundImage(Context context, ImageView imageView, final String path, int round) {

        // The caller's round value goes through DpiUtils.dip2px before it becomes the corner
        // radius; the placeholder is fixed.
        LoaderBuilder lb = new LoaderBuilder()
                .round(DpiUtils.dip2px(context, round))
                .placeholder(R.drawable.common_image_default_small)
                .load(path);

        ImageUtils.getInstance().bind(imageView, lb);
    }

    /**
     * 圆角图片，居中裁剪，带默认图
     */
    public void displayRoundImageWithCenterCrop(Context context, ImageView imageView, final String path, int round) {

        LoaderBuilder lb = new LoaderBuilder()
                .round(DpiUtils.dip2px(context, round))
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeholder(R.drawable.common_image_default_small)
                .load(path);

        ImageUtils.getInstance().bind(imageView, lb);
    }

    /**
     * 不需要裁剪的图片显示，默认图
     */
    public void displayImage(ImageView imageView, final String path) {

        LoaderBuilder lb = new LoaderBuilder()
                .load(path)
                .placeholder(R.drawable.common_image_default_small);

        ImageUtils.getInstance().bind(imageView, lb);
    }

    /**
     * 带默认图
     */
    public void displayImage(ImageView imageView, final String path, int placeholder) {

        LoaderBuilder lb = new LoaderBuilder()
                .load(path)
                .placeholder(placeholder);

        ImageUtils.getInstance().bind(imageView, lb);
    }

    /**
     * 简单加载，无默认图
     */
    public void loadImageForUrl(ImageView imageView, final String path) {

        LoaderBuilder lb = new LoaderBuilder()
                .load(path);

        ImageUtils.getInstance().bind(imageView, lb);
    }

    /**
     * 头像，带加载结果回调
     */
    public void displayHeadImage(ImageView imageView, final String path, IResultListener resultListener) {
        // No placeholder is set; the result of the load reaches the caller only through
        // resultListener.
        LoaderBuilder lb = new LoaderBuilder()
                .listener(resultListener)
                .load(path);

        ImageUtils.getInstance().bind(imageView, lb);
    }

    /**
     * 仅预先下载图片，不显示
     */
    public void displayThumbImage(final Context context, String url, RequestListener requestListener) {
        // Fetches the URL into Glide's cache with no target view, so a later display of it can be
        // served from there; requestListener is told the outcome.
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .addListener(requestListener)
                .preload();
    }

    /**
     * 显示动图
     */
    public void displayGifImg(ImageView iconImg, final int resourceId) {
        // Decodes the resource as an animated GIF and shows common_image_error if loading fails.
        Glide.with(iconImg.getContext())
                .asGif()
                .load(resourceId)
                .error(R.drawable.common_image_error)
                .into(iconImg);
    }

    public void displayGifImg(ImageView iconImg, String url, int[] imgSize, boolean report) {
        // CenterCrop and the error image apply in both branches; only report=true changes the
        // decode size.
        RequestBuilder requestBuilder = Glide.with(iconImg.getContext())
                .asGif()
                .load(url)
                .error(R.drawable.common_image_error)
                .transform(new CenterCrop());
        // The ratios are tested from the smallest threshold up, so the first match gives the
        // largest factor: with mScreenWidth 1080 and a 50×40 image, 1080/30=36 fails but
        // 1080/20=54 > 50, so it decodes at 160×128.
        if (report) {
            // When report is true, imgSize must hold at least two entries, width then height.
            int imgWidth = imgSize[0];
            int imgHeight = imgSize[1];
            // A zero dimension means the size is unknown, so the original size is used instead of
            // scaling zero.
            if (imgWidth == 0 || imgHeight == 0) {
                requestBuilder.override(SIZE_ORIGINAL, SIZE_ORIGINAL);
            } else if (BitmapUtils.mScreenWidth / 30 > imgWidth) {
                //三十个小图拼起来也长不过屏幕，放大4倍
                requestBuilder.override((int) (imgWidth * 4.0f), (int) (imgHeight * 4.0f));
            } else if (BitmapUtils.mScreenWidth / 20 > imgWidth) {
                //二十个小图拼起来也长不过屏幕，放大3.2倍
                requestBuilder.override((int) (imgWidth * 3.2f), (int) (imgHeight * 3.2f));
            } else if (BitmapUtils.mScreenWidth / 10 > imgWidth) {
                //十个小图拼起来也长不过屏幕，放大2.5倍
                requestBuilder.override((int) (imgWidth * 2.5f), (int) (imgHeight * 2.5f));
            } else if (BitmapUtils.mScreenWidth / 8 > imgWidth) {
                //八个小图拼起来也长不过屏幕，放大1.8倍
                requestBuilder.override((int) (imgWidth * 1.8f), (int) (imgHeight * 1.8f));
            } else {
                //直接给原图大小
                requestBuilder.override(SIZE_ORIGINAL, SIZE_ORIGINAL);
            }
            requestBuilder.into(iconImg);
        } else {
            // Without report no override is set, so Glide sizes the decode from the view.
            requestBuilder.into(iconImg);
        }
    }
}

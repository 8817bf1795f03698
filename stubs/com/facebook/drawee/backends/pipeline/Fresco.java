// Replacement of the modified Fresco's entry class (not servable as modified): settings read by callers; images are loaded by Glide.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;

import java.io.File;
import java.io.InputStream;

public class Fresco {
    public static boolean isLog;
    public static boolean isSupportWebp = true;
    private static Context sContext;

    /** A failed image download, with the request's domain settings in its message. */
    public static class JDImageNetworkException extends Exception {
        public JDImageNetworkException(Throwable cause, boolean useDomain, String uri, String domain) {
            super(uri + (useDomain ? " (by domain " + domain + ")" : ""), cause);
        }
    }

    public static void initialize(Context context) {
        initialize(context, null, false);
    }

    /**
     * Keeps only the application context and log flag and, when given, swaps Glide's network
     * loader; unlike Fresco, which builds its image pipeline from the config here, other config
     * settings are ignored.
     */
    public static void initialize(Context context, ImagePipelineConfig config, boolean log) {
        sContext = context.getApplicationContext();
        isLog = log;
        // http(s) loads go through the config's network fetcher
        if (config != null && config.networkFetcher != null) {
            Glide.get(sContext).getRegistry().replace(GlideUrl.class, InputStream.class,
                    new NetworkFetchProducer.Factory(config.networkFetcher));
        }
    }

    public static ImagePipeline getImagePipeline() {
        return ImagePipelineFactory.getInstance().getImagePipeline();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    /** Glide's memory cache has no removal by address: it is cleared whole. */
    public static void removeMemoryCache(Uri uri) {
        clearMemoryCache();
    }

    public static boolean hasBeenInitialized() {
        return sContext != null;
    }

    public static boolean isWebpServiceEnable() {
        return isSupportWebp;
    }

    public static Context getContext() {
        return sContext;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return sContext != null ? sContext.getResources().getDisplayMetrics() : null;
    }

    public static File getDiskCacheDir() {
        return sContext != null ? Glide.getPhotoCacheDir(sContext) : null;
    }

    public static void clearDiskCache() {
        if (sContext != null) {
            Glide.get(sContext).clearDiskCache();
        }
    }

    public static void clearMemoryCache() {
        if (sContext != null) {
            Glide.get(sContext).clearMemory();
        }
    }

    public static void destory() {
        clearMemoryCache();
        sContext = null;
    }
}

// Replacement of the modified Fresco's pipeline settings (not servable as modified): the settings the app gives at start.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.producers.NetworkFetcher;

public class ImagePipelineConfig {
    public final Context context;
    public final Bitmap.Config bitmapsConfig;
    public final boolean downsampleEnabled;
    /** fetches http(s) images when set */
    public final NetworkFetcher<?> networkFetcher;

    private ImagePipelineConfig(Builder builder) {
        context = builder.mContext;
        bitmapsConfig = builder.mBitmapsConfig;
        downsampleEnabled = builder.mDownsampleEnabled;
        networkFetcher = builder.mNetworkFetcher;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private Bitmap.Config mBitmapsConfig = Bitmap.Config.ARGB_8888;
        private boolean mDownsampleEnabled;
        private NetworkFetcher<?> mNetworkFetcher;

        Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            mBitmapsConfig = config;
            return this;
        }

        public Builder setDownsampleEnabled(boolean enabled) {
            mDownsampleEnabled = enabled;
            return this;
        }

        public Builder setNetworkFetcher(NetworkFetcher<?> networkFetcher) {
            mNetworkFetcher = networkFetcher;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}

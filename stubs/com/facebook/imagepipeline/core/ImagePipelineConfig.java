// Replacement of the modified Fresco's pipeline settings (not servable as modified): the settings the app gives at start.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.producers.NetworkFetcher;

public class ImagePipelineConfig {
    /** fetches http(s) images when set */
    public final NetworkFetcher<?> networkFetcher;

    private ImagePipelineConfig(Builder builder) {
        networkFetcher = builder.mNetworkFetcher;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private NetworkFetcher<?> mNetworkFetcher;

        Builder(Context context) {
        }

        /** The pipeline decodes with each request's ImageDecodeOptions (the app's name this format too). */
        public Builder setBitmapsConfig(Bitmap.Config config) {
            return this;
        }

        /** Glide always decodes down to the target size. */
        public Builder setDownsampleEnabled(boolean enabled) {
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

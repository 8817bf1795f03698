// Replacement of Fresco's network fetch producer (the modified Fresco is not servable): Glide's http(s) loads run through the configured NetworkFetcher.
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Glide loader for every GlideUrl rather than a Fresco producer: the fetcher's whole response is
 * buffered and handed on at once, with no intermediate results and no call to getExtraMap.
 */
public class NetworkFetchProducer implements ModelLoader<GlideUrl, InputStream> {
    /** The app's ImageRequest of a load, so that its settings and listeners reach the fetcher; not part of disk-cache keys. */
    public static final Option<ImageRequest> REQUEST = Option.memory(NetworkFetchProducer.class.getName() + ".request");
    private final NetworkFetcher<?> mFetcher;

    public NetworkFetchProducer(NetworkFetcher<?> fetcher) {
        mFetcher = fetcher;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        return new LoadData<>(model, new Fetch<>(mFetcher, model, options.get(REQUEST)));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }

    /** One fetch: the load's ImageRequest (else one of the URL) in its own ProducerContext, the bytes read within onResponse. */
    private static class Fetch<FS extends FetchState> implements DataFetcher<InputStream> {
        private final NetworkFetcher<FS> mFetcher;
        private final GlideUrl mUrl;
        private final ImageRequest mRequest;
        private ProducerContext mContext;

        Fetch(NetworkFetcher<FS> fetcher, GlideUrl url, ImageRequest request) {
            mFetcher = fetcher;
            mUrl = url;
            mRequest = request;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            mContext = new ProducerContext(mRequest != null ? mRequest : ImageRequest.fromUri(Uri.parse(mUrl.toStringUrl())));
            // Fresco passes the real consumer here; this stub always passes null.
            final FS fetchState = mFetcher.createFetchState(null, mContext);
            mFetcher.fetch(fetchState, new NetworkFetcher.Callback() {
                @Override
                public void onResponse(InputStream response, int responseLength) throws IOException {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(responseLength, 8192));
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = response.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    mFetcher.onFetchCompletion(fetchState, out.size());
                    callback.onDataReady(new ByteArrayInputStream(out.toByteArray()));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callback.onLoadFailed(throwable instanceof Exception ? (Exception) throwable : new IOException(throwable));
                }

                @Override
                public void onCancellation() {
                    // A cancellation reaches Glide as a load failure, whereas Fresco tells its
                    // consumer of the cancellation.
                    callback.onLoadFailed(new IOException("cancelled: " + mUrl));
                }
            });
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
            if (mContext != null) {
                mContext.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    /** Made by Fresco.initialize when the pipeline config has a network fetcher. */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final NetworkFetcher<?> mFetcher;

        public Factory(NetworkFetcher<?> fetcher) {
            mFetcher = fetcher;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new NetworkFetchProducer(mFetcher);
        }

        @Override
        public void teardown() {
        }
    }
}

// Replacement of Fresco's ImagePipeline: fetches a request's image with Glide and delivers it through a data source.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.IOException;

public class ImagePipeline {
    private final Context mContext;
    private final PlatformBitmapFactory mBitmapFactory = new PlatformBitmapFactory();

    ImagePipeline(Context context) {
        mContext = context;
    }

    /** Decodes the image (at its ResizeOptions size, if any); the request's postprocessor runs on the bitmap. */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request, Object callerContext) {
        // The caller context is ignored, and the result is always a still bitmap, never an
        // animated image as Fresco can give.
        final SimpleDataSource<CloseableReference<CloseableImage>> source = SimpleDataSource.create();
        RequestBuilder<Bitmap> glide = load(Glide.with(mContext).asBitmap(), request);
        if (request.getImageDecodeOptions() != null && request.getImageDecodeOptions().bitmapConfig == Bitmap.Config.RGB_565) {
            glide = glide.format(DecodeFormat.PREFER_RGB_565);
        }
        ResizeOptions resize = request.getResizeOptions();
        glide.addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                source.setFailure(failure(e, request));
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                CloseableReference<Bitmap> bitmap = request.getPostprocessor() != null
                        ? request.getPostprocessor().process(resource, mBitmapFactory) : CloseableReference.of(resource);
                if (bitmap == null) {
                    source.setFailure(new IOException("postprocessor gave no bitmap: " + request.getSourceUri()));
                } else {
                    source.setResult(CloseableReference.<CloseableImage>of(new CloseableBitmap(bitmap.get())));
                }
                return false;
            }
        }).submit(resize != null ? resize.width : Target.SIZE_ORIGINAL, resize != null ? resize.height : Target.SIZE_ORIGINAL);
        return source;
    }

    /** Downloads the image into the disk cache without decoding it. */
    public DataSource<Void> prefetchToDiskCache(final ImageRequest request, Object callerContext) {
        final SimpleDataSource<Void> source = SimpleDataSource.create();
        load(Glide.with(mContext).downloadOnly(), request).addListener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<File> target, boolean isFirstResource) {
                source.setFailure(failure(e, request));
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull File resource, @NonNull Object model, Target<File> target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                source.setResult(null);
                return false;
            }
        }).submit();
        return source;
    }

    private static <T> RequestBuilder<T> load(RequestBuilder<T> builder, ImageRequest request) {
        RequestBuilder<T> glide = builder.load(request.getSourceUri().toString())
                .set(NetworkFetchProducer.REQUEST, request)
                .onlyRetrieveFromCache(request.getLowestPermittedRequestLevel() == ImageRequest.RequestLevel.DISK_CACHE)
                .skipMemoryCache(!request.isMemoryCacheEnabled());
        return request.isDiskCacheEnabled() ? glide : glide.diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    private static Throwable failure(GlideException e, ImageRequest request) {
        return e != null ? e : new IOException("image load failed: " + request.getSourceUri());
    }
}

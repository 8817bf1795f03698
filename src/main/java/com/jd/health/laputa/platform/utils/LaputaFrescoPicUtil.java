/*
 * Loads images through the Fresco pipeline and shows them in SimpleDraweeView targets, turning
 * JDDisplayImageOptions into an ImageRequest and a drawee hierarchy. A display call builds the
 * request in createRequestByOption, wraps it in a controller from getDraweeController, builds the
 * hierarchy in OptionToGenericDraweeHierarchy, then sets both on the view. Fresco callbacks are
 * forwarded to a JDImageLoadingListener. When the toolkit engine reports no-image mode, remote
 * images are read only from the caches, and a long click on the view starts a full fetch. Other
 * entry points fetch decoded bitmaps, prefetch to disk, query or clear caches, and cancel a view's
 * load.
 */
package com.jd.health.laputa.platform.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.animated.giflite.GifDecoder;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.jd.health.laputa.platform.log.LaputaLogger;
import com.weltetia.JdImageToolKit;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.FailReason;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.assist.JDFailType;
import com.weltetia.app.util.image.display.JDBitmapDisplayer;
import com.weltetia.app.util.image.display.JDFadeInBitmapDisplayer;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.app.util.image.placeholder.JDPlaceholderDrawable;
import com.weltetia.jdsdk.widget.ExceptionDrawable;
import com.weltetia.sdk.oklog.OKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static helpers and a static log tag, so all per-load state lives in the listeners,
 * requests and controllers that each call creates.
 */
public class LaputaFrescoPicUtil {

    /**
     * Tag passed to both LaputaLogger and OKLog for the messages these helpers write.
     */
    private static String TAG = "LaputaFrescoPicUtil";

    /**
     * use of Fresco to display image.
     *
     * @param uri      uri
     * @param target   target {@link SimpleDraweeView}
     * @param width    width
     * @param height   height
     * @param cutPixel cutPixel
     * @param options  options {@link JDDisplayImageOptions}
     * @param listener listener {@link JDImageLoadingListener}
     */
    public static void disPlayImage(final String uri, final SimpleDraweeView target, final int width, final int height, final int cutPixel, JDDisplayImageOptions options, boolean addBackGroundColorAndForeground, final JDImageLoadingListener listener) {
        // A null target makes the call a no-op, and the listener is not told anything.
        if (target == null) {
            return;
        }
        // Adapts Fresco controller events to the caller's listener. The same instance is reused by
        // the long-click full fetch armed in no-image mode, so both paths report in the same way.
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable,Drawable drawable) {
                // A final image with no ImageInfo is reported as an UNKNOWN failure with no cause,
                // not as a success.
                if (imageInfo == null) {
                    if (listener != null) {
                        listener.onLoadingFailed(uri, target, new JDFailReason(FailReason.FailType.UNKNOWN, null));
                    }
                } else {
                    LaputaLogger.d(TAG,"load success:" + uri + ",width:" + imageInfo.getWidth() + ",height:" + imageInfo.getHeight() );
                    if (listener != null) {
                        // The listener gets a Bitmap that drawable2Bitmap derives from the final
                        // drawable at the decoded size. It can be null for picture drawables or
                        // when memory runs out.
                        listener.onLoadingComplete(uri, target, drawable2Bitmap(drawable, imageInfo.getWidth(), imageInfo.getHeight()));
                    }
                    // The view is resized to the image only when a side is WRAP_CONTENT and the
                    // aspect ratio is 0; with a nonzero aspect ratio the layout params are left
                    // alone. The view must already have layout params here.
                    if ((target.getLayoutParams().width == LayoutParams.WRAP_CONTENT || target.getLayoutParams().height == LayoutParams.WRAP_CONTENT) && target.getAspectRatio() == 0f) {
                        resetWidthOrHeight(imageInfo, target);
                    }
                }
            }

            // Intermediate progressive images are ignored, so only final results reach the
            // listener.
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {}

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onLoadingFailed(uri, target, new JDFailReason(FailReason.FailType.UNKNOWN, throwable));
                }
                LaputaLogger.d(TAG,"load failure:" + uri);
            }

            @Override
            public void onStart() {
                LaputaLogger.d(TAG,"load start:" + uri);
                if (listener != null) {
                    listener.onLoadingStarted(uri, target);
                }
            }

            @Override
            public void onCancelled() {
                LaputaLogger.d(TAG,"load cancelled:" + uri);
                if (listener != null) {
                    listener.onLoadingCancelled(uri, target);
                }
            }

        };

        // In no-image mode the load is first tried from the caches only. displayImageOnlyCache
        // sets its own hierarchy and controller, so the else branch below does not run.
        if (JdImageToolKit.getEngine().getImageControllerImpl().needNoImage()) {
            displayImageOnlyCache(uri, target, width, height, cutPixel, options, new JDImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (listener != null) {
                        listener.onLoadingStarted(imageUri, view);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, final View view, JDFailReason failReason) {
                    // A cache miss arms a long click that builds a FULL_FETCH request with the
                    // same size and crop values and swaps in a new controller. The hierarchy set
                    // by the cache-only call is kept, and the outer controllerListener reports the
                    // new result.
                    target.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ImageRequest request = createRequestByOption(uri, options, ImageRequest.RequestLevel.FULL_FETCH, target, width, height, cutPixel);
                            DraweeController draweeController = getDraweeController(request, target, controllerListener);
                            target.setController(draweeController);
                            // Returning true consumes the long click.
                            return true;
                        }
                    });
                    if (listener != null) {
                        // The failure passed outward always carries the original uri and target
                        // and a null cause, whatever the inner failure reason was.
                        listener.onLoadingFailed(uri, target, new JDFailReason(FailReason.FailType.UNKNOWN, null));
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (listener != null) {
                        listener.onLoadingComplete(imageUri, view, loadedImage);
                    }
                    // Once an image shows, the long-click trigger is removed and the view stops
                    // being long-clickable.
                    target.setOnLongClickListener(null);
                    target.setLongClickable(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (listener != null) {
                        listener.onLoadingCancelled(imageUri, view);
                    }
                }
            });
        } else {
            // Normal mode allows network fetches. The view's hierarchy is replaced, with the
            // addBackGroundColorAndForeground flag passed through, and then the new controller is
            // set.
            ImageRequest request = createRequestByOption(uri, options, ImageRequest.RequestLevel.FULL_FETCH, target, width, height, cutPixel);
            DraweeController draweeController = getDraweeController(request, target, controllerListener);
            GenericDraweeHierarchy tagHierarchy = OptionToGenericDraweeHierarchy(uri, target, options, addBackGroundColorAndForeground);
            target.setHierarchy(tagHierarchy);
            target.setController(draweeController);
        }
    }

    /**
     * Builds the pipeline request from several parts: a crop postprocessor unless options supply
     * one, cache and resize settings, decode options and the engine's network flags. level bounds
     * how far the pipeline may go: FULL_FETCH allows the network, and DISK_CACHE stops at the
     * caches. options must be non-null because its getters are called without a check. target may
     * be null.
     */
    private static ImageRequest createRequestByOption(final String uriString, final JDDisplayImageOptions options, ImageRequest.RequestLevel level, final ImageView target, final int parentWidth, final int parentHeight, final int parentCutPixel) {
        // Cache flags are read once here and applied to the builder after its other settings.
        final boolean isCacheDisk = options.isCacheOnDisk();
        final boolean isCacheMemory = options.isCacheInMemory();
        // Default postprocessor. It scales the view size into bitmap pixels and keeps a full-width
        // band whose bottom edge sits the scaled parentCutPixel above the bitmap's bottom. The
        // result is a band of the view's height, in bitmap pixels, where that fits.
        Postprocessor postprocessor = new BasePostprocessor() {

            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                CloseableReference<Bitmap> bitmapRef = null;
                try {
                    // ration is bitmap pixels per view pixel. It stays -0.0 when parentWidth is
                    // not positive, so the scaled cut is 0 and the check below keeps the full
                    // height.
                    float ration = -0.0F;
                    if (parentWidth > 0) {
                        ration = sourceBitmap.getWidth() * 1.0F / parentWidth;
                    }

                    int bitmapRealHeight;
                    // Example: a 200x600 source, a 100x200 view and a cut of 10 give ration 2.0
                    // and a real height of min(600, 400) = 400. cutHeight is then 200 and the
                    // scaled cut 20, so y = 180 and rows 180 to 579 are kept.
                    if (ration <= 0 || parentHeight <= 0) {
                        bitmapRealHeight = sourceBitmap.getHeight();
                    } else {
                        bitmapRealHeight = Math.min(sourceBitmap.getHeight(), (int) ((parentHeight) * ration));
                    }
                    int cutHeight = sourceBitmap.getHeight() - bitmapRealHeight;
                    int cutPixel = (int) (parentCutPixel * ration);
                    int x = 0;
                    int y = cutHeight - cutPixel;
                    int newHeight = bitmapRealHeight;
                    // The start goes negative when the band plus the cut is taller than the
                    // bitmap. Example: a 200x600 source with no view height and a cut of 10 at
                    // ration 2.0 gives y = 0 - 20, so y becomes 0 and the height 580. A scaled cut
                    // that is negative or not below the bitmap height leaves y at 0 with the uncut
                    // height.
                    if (y < 0) {
                        if (cutPixel >= 0 && cutPixel < sourceBitmap.getHeight()) {
                            y = 0;
                            newHeight = sourceBitmap.getHeight() - cutPixel;
                        } else {
                            y = 0;
                        }
                    }

                    try {
                        // The factory bitmap is cloned for the return value, and the local
                        // reference is closed in finally, so only the returned clone stays open. A
                        // creation error returns null.
                        bitmapRef = bitmapFactory.createBitmap(sourceBitmap, x, y, sourceBitmap.getWidth(), newHeight);
                        return CloseableReference.cloneOrNull(bitmapRef);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }

                } finally {
                    if (bitmapRef != null) {
                        CloseableReference.closeSafely(bitmapRef);
                    }
                }
            }
        };

        // A postprocessor from options replaces the default crop entirely, so width, height and
        // cutPixel then have no effect on the bitmap.
        if (options.getPostProcessor() != null) {
            postprocessor = options.getPostProcessor();
        }
        // An empty or null uri is replaced by a fixed non-empty string, so the builder always
        // receives a source uri.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(TextUtils.isEmpty(uriString) ? "This string represent the uri is empty" : uriString))
                .setLowestPermittedRequestLevel(level)
                .setAutoRotateEnabled(options.isConsiderExifParams())
                .setPostprocessor(postprocessor)
                .setInSampleSize(options.getInSampleSise())
                .setResizeOptions(options.getResizeOptions())
                .setIsUseThumbnail(options.isUseThumbnail());

        if (!isCacheDisk) {
            requestBuilder.disableDiskCache();
        }
        if (!isCacheMemory) {
            requestBuilder.disableMemoryCache();
        }
        // Scaling overrides the resize options set just above. It uses the target view's size, or
        // the screen size when there is no target, as in loadImage and loadImageToDiskCache, which
        // pass null.
        if (options.isScale()) {
            requestBuilder.setResizeOptions(calculateTargetImageSize(target));
        }
        //default bitmap config is RGB_565
        ImageDecodeOptionsBuilder optionsBuilder = ImageDecodeOptions.newBuilder().setBitmapConfig(Bitmap.Config.RGB_565);
        // Decoding defaults to RGB_565 unless options name a bitmap config. The Java GIF decoder
        // and the force-static flag are added only when options ask for them.
        if (options.getBitmapCofig() != null) {
            optionsBuilder.setBitmapConfig(options.getBitmapCofig());
        }
        if (options.isUsingJavaGifDecoder()) {
            optionsBuilder.setCustomImageDecoder(new GifDecoder());
        }
        if (options.isForceStaticImage()) {
            optionsBuilder.setForceStaticImage(true);
        }
        requestBuilder.setImageDecodeOptions(optionsBuilder.build());
        final ImageRequest imageRequest = requestBuilder.build();
        // The engine's network parameters decide, for each request, whether OkHttp is used and how
        // the force-HTTP and domain flags are set.
        if (JdImageToolKit.getEngine().getNetworkParameterImpl().isUseOKHttp()) {
            imageRequest.setUseOkhttp(true);
        } else {
            imageRequest.setUseOkhttp(false);
        }

        imageRequest.setForce2HttpFlag(JdImageToolKit.getEngine().getNetworkParameterImpl().isForce2HttpFlag());
        imageRequest.setUseDomainFlag(JdImageToolKit.getEngine().getNetworkParameterImpl().isUseDomainFlag());
        // The pipeline's four-value report is forwarded to the options' listener, with -1 filled
        // in for the two values the pipeline does not provide.
        if (options.getImageReportListener() != null) {
            imageRequest.setImageReportListener(new ImageRequest.ImageReportListener() {
                @Override
                public void report(String domain, int averageSize, long firstByteReceiveTime, long finishTime) {
                    options.getImageReportListener().report(domain, averageSize, -1, -1, firstByteReceiveTime, finishTime);
                }
            });
        }

        // Error reports go to the engine's exception handler. Network exceptions are sent with the
        // request's source uri, an UNKNOWN reason and the current page info. Clear-text request
        // notices are passed on as received.
        imageRequest.setImageErrorReportListener(new ImageRequest.ImageErrorReportListener() {
            @Override
            public void report(Fresco.JDImageNetworkException mException) {
                String thisPageInfo = JdImageToolKit.getEngine().getImageControllerImpl().getThisPageInfo();
                JdImageToolKit.getEngine().getExceptionReportHandlerImpl().reportBitmapException(imageRequest.getSourceUri().toString(), new JDFailReason(JDFailType.UNKNOWN, mException), thisPageInfo);
            }

            @Override
            public void report(String exception) { //有明文的request请求

                JdImageToolKit.getEngine().getExceptionReportHandlerImpl().reportClearTextRequest(exception);

            }
        });

        return imageRequest;
    }

    /**
     * DraweeControllerBuilder
     *
     * @param imageRequest              imageRequest
     * @param target                    target
     * @param imageLoadingListener      imageLoadingListener
     * @return DraweeController
     */
    private static DraweeController getDraweeController(ImageRequest imageRequest, SimpleDraweeView target, ControllerListener imageLoadingListener) {
        // Passing the view's current controller lets the builder reuse it, and animated images
        // start playing as soon as they are set.
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(target.getController())
                .setControllerListener(imageLoadingListener)
                .setAutoPlayAnimations(true)
                .build();
    }

    /**
     * display image with only cached in Local disk
     *
     * @param imageUri      image uri
     * @param imageView     target view
     * @param width         view width
     * @param height        view height
     * @param cutPixel      cut pixel
     * @param imageOptions  image options
     * @param listener      image loading listener
     */
    public static void displayImageOnlyCache(String imageUri, SimpleDraweeView imageView, final int width, final int height, final int cutPixel, JDDisplayImageOptions imageOptions, final JDImageLoadingListener listener) {
        final String uri = imageUri;
        final SimpleDraweeView target = imageView;
        // Forwards events the same way as disPlayImage, without logging. A null ImageInfo counts
        // as a failure, and WRAP_CONTENT views are resized under the same rule.
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable,Drawable drawable) {
                if (imageInfo == null) {
                    if (listener != null) {
                        listener.onLoadingFailed(uri, target, new JDFailReason(FailReason.FailType.UNKNOWN, null));
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadingComplete(uri, target, drawable2Bitmap(drawable, imageInfo.getWidth(), imageInfo.getHeight()));
                    }
                    if ((target.getLayoutParams().width == LayoutParams.WRAP_CONTENT || target.getLayoutParams().height == LayoutParams.WRAP_CONTENT) && target.getAspectRatio() == 0f) {
                        resetWidthOrHeight(imageInfo, target);
                    }

                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onLoadingFailed(uri, target, new JDFailReason(FailReason.FailType.UNKNOWN, throwable));
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onLoadingStarted(uri, target);
                }
            }

            @Override
            public void onCancelled() {
                if (listener != null) {
                    listener.onLoadingCancelled(uri, target);
                }
            }
        };
        ImageRequest request = isLocalPicture(uri) ? createRequestByOption(uri, imageOptions, ImageRequest.RequestLevel.FULL_FETCH, target, width, height, cutPixel) : createRequestByOption(uri, imageOptions, ImageRequest.RequestLevel.DISK_CACHE, target, width, height, cutPixel);
        DraweeController draweeController = getDraweeController(request, target, controllerListener);
        // The hierarchy is always built with background placeholder and failure images, because
        // the flag is fixed to true here.
        GenericDraweeHierarchy tagHierarchy = OptionToGenericDraweeHierarchy(uri, imageView, imageOptions,true);
        imageView.setHierarchy(tagHierarchy);
        imageView.setController(draweeController);
    }

    /**
     * use of Fresco to load image
     *
     * @param uri
     * @param target
     * @param options
     * @param listener
     */
    public static void loadImage(final String uri, final ImageView target, final int width, final int height, final int cutPixel, final JDDisplayImageOptions options, final JDImageLoadingListener listener) {

        // Logged only when OKLog debug output is on.
        if (OKLog.D) {
            OKLog.d(TAG, "loadImage:" + uri);
        }
        // No target view is given to the request, so a scaling option sizes against the screen.
        // The listener still receives target.
        ImageRequest imageRequest = createRequestByOption(uri, options, ImageRequest.RequestLevel.FULL_FETCH, null, width, height, cutPixel);
        // Fetches the decoded image, with the engine's application context as the caller context.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, JdImageToolKit.getEngine().getApplicationContext());

        DataSubscriber dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                dataSource.isFinished();
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                // Animated images yield a null bitmap. For static results a Bitmap is built from
                // the underlying bitmap before the reference is closed in finally, which releases
                // this subscriber's hold on the pipeline image.
                if (imageReference != null) {
                    try {
                        CloseableImage image = imageReference.get();
                        Bitmap bitmap = null;
                        // Every result that is not animated is cast to CloseableBitmap.
                        if (!(image instanceof CloseableAnimatedImage)) {
                            bitmap = Bitmap.createBitmap(((CloseableBitmap) image).getUnderlyingBitmap());
                        }
                        if (listener != null) {
                            listener.onLoadingComplete(uri, target, bitmap);
                        }
                    } finally {
                        imageReference.close();
                    }
                }
            }

            @Override
            protected void onCancelImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onLoadingCancelled(uri, target);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Throwable mThrowable = dataSource.getFailureCause();
                if (listener != null) {
                    listener.onLoadingFailed(uri, target, new JDFailReason(FailReason.FailType.UNKNOWN, mThrowable));
                }
            }
        };

        // Callbacks run through the UI-thread executor, so the listener may touch views.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());

    }

    /**
     * use of Fresco to load image to disk cache
     *
     * @param uri      uri
     * @param width    width
     * @param height   height
     * @param cutPixel cutPixel
     * @param options  options
     * @param listener listener
     */
    public static void loadImageToDiskCache(final String uri, final int width, final int height, final int cutPixel, final JDDisplayImageOptions options, final JDImageLoadingListener listener) {

        if (OKLog.D) {
            OKLog.d(TAG, "loadImage:" + uri);
        }
        // Builds a request with no target, then prefetches it only into the disk cache, with a
        // fresh Object as the caller context. No decoded bitmap is produced.
        ImageRequest imageRequest = createRequestByOption(uri, options, ImageRequest.RequestLevel.FULL_FETCH, null, width, height, cutPixel);

        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, new Object());

        DataSubscriber dataSubscriber = new BaseDataSubscriber<Void>() {

            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // Success and cancellation are reported with a null view, and success also with a
                // null bitmap.
                if (listener != null) {
                    listener.onLoadingComplete(uri, null, null);
                }
            }

            @Override
            protected void onCancelImpl(DataSource<Void> dataSource) {
                if (listener != null) {
                    listener.onLoadingCancelled(uri, null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // The pipeline's failure cause is wrapped in an UNKNOWN reason and reported with a
                // null view.
                Throwable mThrowable = dataSource.getFailureCause();
                if (listener != null) {
                    listener.onLoadingFailed(uri, null, new JDFailReason(FailReason.FailType.UNKNOWN, mThrowable));
                }

            }
        };

        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Looks up the main disk cache under a SimpleCacheKey built from the raw url string and
     * returns null when nothing is stored. The resource is cast to FileBinaryResource, so the
     * cache must hold file-backed entries.
     */
    public static File getImageDirCacheFile(String url) {
        FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(new SimpleCacheKey(url));
        return resource != null ? resource.getFile() : null;
    }

    /**
     * convert OptionToGenericDraweeHierarchy
     *
     * @param uri                               uri
     * @param view                              view
     * @param options                           options
     * @param addBackGroundColorAndForeground   addBackGroundColorAndForeground
     * @return GenericDraweeHierarchy           {@link GenericDraweeHierarchy}
     */
    private static GenericDraweeHierarchy OptionToGenericDraweeHierarchy(String uri, SimpleDraweeView view, JDDisplayImageOptions options,boolean addBackGroundColorAndForeground) {
        GenericDraweeHierarchy tagHierarchy;
        // Works on the builder obtained from the view's current hierarchy. Every setting below is
        // applied to it before build.
        GenericDraweeHierarchyBuilder gdHierarchyBuilder = view.getHierarchy().getBuilder();
        Drawable placeHolderDrawable = null;
        Drawable onLoadingDrawable = null;
        Drawable onFailDrawable = null;
        ScaleType scaleType = null;
        boolean hasFadeOptions = false;
        if (options != null) {
            if (options.getColorFilter() != null) {
                gdHierarchyBuilder.setActualImageColorFilter(options.getColorFilter());
            }

            JDBitmapDisplayer displayer = options.getBitmapDisplayer();
            JDBitmapDisplayer[] displayers = options.getBitmapDisplayers();

            // The single displayer comes first and then the array, so the later entry wins any
            // conflict: corner radii and fade duration are simply overwritten.
            List<JDBitmapDisplayer> displayerList = new ArrayList<>();


            if (displayer != null) {
                displayerList.add(displayer);
            }

            if (displayers != null) {
                displayerList.addAll(Arrays.asList(displayers));
            }

            for (JDBitmapDisplayer tempDisplayer : displayerList) {

                if (tempDisplayer instanceof JDRoundedBitmapDisplayer) {
                    float[] cornersRadii = ((JDRoundedBitmapDisplayer)tempDisplayer).getCornersRadii();
                    // Existing rounding params are updated in place instead of being replaced.
                    if (gdHierarchyBuilder.getRoundingParams() != null) {

                        gdHierarchyBuilder.getRoundingParams().setCornersRadii(cornersRadii);

                    } else {
                        gdHierarchyBuilder.setRoundingParams(RoundingParams.fromCornersRadii(cornersRadii));
                    }
                } else if (tempDisplayer instanceof JDFadeInBitmapDisplayer) {
                    gdHierarchyBuilder.setFadeDuration(((JDFadeInBitmapDisplayer) tempDisplayer).durationMillis);
                    // Remembered so the fade duration is not reset to 0 below.
                    hasFadeOptions = true;
                }
            }

            Resources res = Fresco.getContext().getResources();
            int placeHolderResID = options.getPlaceholder();
            // Ids from 1 to 0x0017 are not resolved as resources. They are passed to
            // JDPlaceholderDrawable with the current rounding params. Any other nonzero id is
            // loaded from resources, and 0 means no placeholder.
            if (placeHolderResID > 0 && placeHolderResID <= 0x0017) {
                placeHolderDrawable = new JDPlaceholderDrawable(placeHolderResID, gdHierarchyBuilder.getRoundingParams());
            } else if (placeHolderResID != 0) {
                placeHolderDrawable = res.getDrawable(placeHolderResID);
            }
            // Loading and failure drawables larger than the screen in either dimension are dropped
            // by isBigDrawable and become null.
            onLoadingDrawable = isBigDrawable(options.getImageOnLoading(res));
            onFailDrawable = isBigDrawable(options.getImageOnFail(res));
        }

        // Without a fade displayer the fade is turned off, so images appear at once.
        if (!hasFadeOptions) {
            gdHierarchyBuilder.setFadeDuration(0);
        }

        // When options give no placeholder, or there are no options, a JDPlaceholderDrawable built
        // from 17 and the current rounding params is used.
        if (placeHolderDrawable == null) {
            placeHolderDrawable = new JDPlaceholderDrawable(17,gdHierarchyBuilder.getRoundingParams());
        }
        // The view's ImageView scale type is mapped to Fresco's. MATRIX maps to null, which leaves
        // the actual-image scale type unset here and passes null along with the failure and
        // placeholder images.
        ImageView.ScaleType type = view.getScaleType();
        if (type != null) {
            scaleType = convertScaleType(type);
        }

        if (scaleType != null) {
            gdHierarchyBuilder.setActualImageScaleType(scaleType);
        }

        // The failure image is the options' failure drawable, or else the placeholder, but only
        // when addBackGroundColorAndForeground is true. Otherwise no failure image is set here.
        if (onFailDrawable != null) {
            gdHierarchyBuilder.setFailureImage(onFailDrawable, scaleType);
        } else if (addBackGroundColorAndForeground) {
            gdHierarchyBuilder.setFailureImage(placeHolderDrawable, scaleType);
        }

        // In no-image mode no placeholder is set, and any failure image chosen above is replaced
        // by a text drawable, so a cache-only miss shows that text.
        if (!JdImageToolKit.getEngine().getImageControllerImpl().needNoImage()) {
            if (onLoadingDrawable != null) {
                gdHierarchyBuilder.setPlaceholderImage(onLoadingDrawable, scaleType);
            } else if (addBackGroundColorAndForeground) {
                gdHierarchyBuilder.setPlaceholderImage(placeHolderDrawable, scaleType);
            }
        } else {
            // The resource string is the default text, and non-empty text from options replaces
            // it. Size and gap stay -1 when there are no options.
            String noImageText = JdImageToolKit.getEngine().getApplicationContext().getString(R.string.image_need_long_click);
            int noImageTextSize = -1;
            int noImageTextGap = -1;
            if (options != null) {
                if (!TextUtils.isEmpty(options.getNoImageText())) {
                    noImageText = options.getNoImageText();
                }
                noImageTextSize = options.getNoImageTextSize();
                noImageTextGap = options.getNoImageTextGap();
            }
            ExceptionDrawable needLongClickDrawable = new ExceptionDrawable(noImageText, noImageTextSize, noImageTextGap);
            gdHierarchyBuilder.setFailureImage(needLongClickDrawable, scaleType);
        }
        tagHierarchy = gdHierarchyBuilder.build();
        // The view's change-image listener is copied onto the new hierarchy, which is rebuilt on
        // every display call.
        tagHierarchy.setChangeImageListener(view.getChangeImageListener());
        return tagHierarchy;
    }

    /**
     * convert drawable to bitmap
     *
     * @param drawable drawable
     * @return Bitmap Bitmap
     */
    private static Bitmap drawable2Bitmap(Drawable drawable, int width, int height) {

        // Picture drawables yield no bitmap. A BitmapDrawable returns its own Bitmap object, while
        // any other drawable is drawn into a new bitmap of the given size. That bitmap is
        // ARGB_8888 if the drawable is not opaque and RGB_565 otherwise. Running out of memory
        // returns null.
        if (drawable instanceof PictureDrawable) {
            return null;
        }
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof AnimatedDrawable2) {
                return drawIntoBitmap(drawable, Bitmap.createBitmap(width, height, ((drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)));
            } else if (drawable != null) {
                return drawIntoBitmap(drawable, Bitmap.createBitmap(width, height, ((drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)));
            } else {
                return null;
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            return null;
        }
    }

    private static Bitmap drawIntoBitmap(Drawable drawable, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are saved and restored, so drawing it at bitmap size leaves its
        // bounds in the view unchanged.
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    /**
     * Maps each listed ImageView scale type to the Fresco type of the same name. Any other value
     * gives null.
     */
    private static ScaleType convertScaleType(ImageView.ScaleType type) {
        ScaleType result;
        switch (type) {
            case CENTER:
                result = ScaleType.CENTER;
                break;
            case CENTER_CROP:
                result = ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                result = ScaleType.CENTER_INSIDE;
                break;
            case FIT_XY:
                result = ScaleType.FIT_XY;
                break;
            case FIT_CENTER:
                result = ScaleType.FIT_CENTER;
                break;
            case FIT_END:
                result = ScaleType.FIT_END;
                break;
            case FIT_START:
                result = ScaleType.FIT_START;
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * between view's and bitmap's ratio, to set the width or height to match another one
     *
     * @param imageInfo    imageInfo
     * @param simpleDraweeView simpleDraweeView
     */
    private static void resetWidthOrHeight(@Nullable ImageInfo imageInfo, SimpleDraweeView simpleDraweeView) {
        // Called only when a side is WRAP_CONTENT and the view has no aspect ratio. An image
        // without a positive width and height leaves the view unchanged.
        if (imageInfo != null) {
            int imageHeight = imageInfo.getHeight();
            int imageWidth = imageInfo.getWidth();
            if (imageHeight <= 0 || imageWidth <= 0) {
                return;
            }
            int mViewWidth = simpleDraweeView.getLayoutParams().width;
            int mViewHeight = simpleDraweeView.getLayoutParams().height;
            // Example: a height fixed at 300 and a WRAP_CONTENT width with a 400x200 image set the
            // width to 300*400/200 = 600. A width fixed at 100 with the same image sets the height
            // to 100*200/400 = 50. Integer division truncates. A MATCH_PARENT (-1) side falls to
            // the last branch, which uses the image's own size.
            if (mViewWidth == LayoutParams.WRAP_CONTENT && mViewHeight == LayoutParams.WRAP_CONTENT) {
                simpleDraweeView.getLayoutParams().width = imageWidth;
                simpleDraweeView.getLayoutParams().height = imageHeight;
            } else if (mViewHeight > 0) {
                simpleDraweeView.getLayoutParams().width = mViewHeight * imageWidth / imageHeight;
            } else if (mViewWidth > 0) {
                simpleDraweeView.getLayoutParams().height = mViewWidth * imageHeight / imageWidth;
            } else {
                simpleDraweeView.getLayoutParams().width = imageWidth;
                simpleDraweeView.getLayoutParams().height = imageHeight;
            }
            // Requests a layout pass so the changed layout param values are applied.
            simpleDraweeView.requestLayout();
        }
    }

    /**
     * if the drawable is too big, then remove it
     *
     * @param drawable drawable
     * @return Drawable Drawable
     */
    private static Drawable isBigDrawable(Drawable drawable) {
        // Compares the intrinsic size with the screen size from Fresco's display metrics, and a
        // drawable wider or taller than the screen becomes null. Drawables without an intrinsic
        // size report -1 and are kept.
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > Fresco.getDisplayMetrics().widthPixels || height > Fresco.getDisplayMetrics().heightPixels) {

                drawable = null;

                if (OKLog.D) {
                    OKLog.d(TAG, "to big drawable：" + width + "x" + height);
                }
            }
        }
        return drawable;
    }

    /**
     * getDiskCacheDir
     *
     * @return File
     */
    public static File getDiskCacheDir() {
        return Fresco.getDiskCacheDir();
    }

    /**
     * clearDiskCache
     */
    public static void clearDiskCache() {
        Fresco.clearDiskCache();
    }

    /**
     * clearMemoryCache
     */
    public static void clearMemoryCache() {
        Fresco.clearMemoryCache();
    }

    /**
     * clear memory cache
     *
     * @param uriList uriList
     */
    public static void clearMemoryCache(List<String> uriList) {
        // A null or empty list is a no-op. Each entry is parsed as a Uri and removed from the
        // memory cache in turn.
        if (uriList != null && uriList.size() > 0) {
            for (int i = 0; i < uriList.size(); i++) {
                Fresco.removeMemoryCache(Uri.parse(uriList.get(i)));
            }
        }
    }


    /**
     * cancelDisplayTask
     *
     * @param target target
     */
    public static void cancelDisplayTask(ImageView target) {
        // Clearing the controller detaches any running request from the view. A null target or any
        // other ImageView type is ignored.
        if (target != null && (target instanceof SimpleDraweeView)) {
            SimpleDraweeView view = (SimpleDraweeView) target;
            view.setController(null);
        }
    }

    /**
     * dispose
     */
    public static void destory() {
        Fresco.destory();
    }


    /**
     * Indicates whether the client is instructed to make no image requests
     *
     * @return boolean
     */
    public static boolean needNoImage() {
        // The same engine check the display path uses to choose cache-only loading.
        return JdImageToolKit.getEngine().getImageControllerImpl().needNoImage();
    }

    /**
     * local picture uri
     *
     * @param url url
     * @return boolean
     */
    public static boolean isLocalPicture(String url) {
        return !(url == null || TextUtils.isEmpty(url)) && url.length() >= 7 && "file://".equals(url.substring(0, 7));
    }

    /**
     * Calculates the target size from the ImageView's size, falling back to the device screen size
     */
    private static ResizeOptions calculateTargetImageSize(ImageView sourceImage) {
        // Each side uses the measured size unless its param is WRAP_CONTENT or the view is not yet
        // measured, then the layout param value, then the screen. Example: a MATCH_PARENT width on
        // an unmeasured view gives 0, then -1, then the screen width. A WRAP_CONTENT side skips
        // straight to -2 and then to the screen.
        int width = 0;
        int height = 0;
        if (sourceImage == null) {
            //No ImageView. Scale to device screen size
            width = Fresco.getDisplayMetrics().widthPixels;
            height = Fresco.getDisplayMetrics().heightPixels;
        } else {
            ViewGroup.LayoutParams lp = sourceImage.getLayoutParams();
            if (lp != null) {
                if (lp.width != LayoutParams.WRAP_CONTENT) {
                    width = sourceImage.getWidth();
                }
                if (lp.height != LayoutParams.WRAP_CONTENT) {
                    height = sourceImage.getHeight();
                }

                if (width <= 0) {
                    width = lp.width;
                }

                if (height <= 0) {
                    height = lp.height;
                }
            }

            if (width <= 0) {
                width = Fresco.getDisplayMetrics().widthPixels;
            }
            if (height <= 0) {
                height = Fresco.getDisplayMetrics().heightPixels;
            }
        }

        // Both values passed here are positive, because every non-positive side has fallen back to
        // the screen size.
        return new ResizeOptions(width, height);
    }

}

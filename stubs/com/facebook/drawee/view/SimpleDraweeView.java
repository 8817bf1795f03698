// Replacement of the modified Fresco's SimpleDraweeView (not servable as modified): an ImageView whose images Glide loads, with the hierarchy's rounding, scale type, placeholder and failure image.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;
import com.facebook.imagepipeline.request.ImageRequest;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy mHierarchy;
    private DraweeController mController;
    private String mUri;

    /**
     * Told how a load ends.
     */
    public interface LoadCallback {
        void onComplete(String uri, Bitmap bitmap);

        void onFailed(String uri, Throwable error);
    }

    public SimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ImageView: unlike Fresco's view, no hierarchy is inflated from
     * drawee XML attributes, so those settings take no effect here.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GenericDraweeHierarchy getHierarchy() {
        if (mHierarchy == null) {
            mHierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        }
        return mHierarchy;
    }

    /**
     * Only stores the hierarchy, which is used at the next load; Fresco also shows the hierarchy's
     * drawable at once.
     */
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
    }

    public Object getChangeImageListener() {
        return mHierarchy != null ? mHierarchy.getChangeImageListener() : null;
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(DraweeController controller) {
        mController = controller;
        if (controller != null) {
            controller.onAttach(this);
        } else if (mUri != null) {
            mUri = null;
            Glide.with(getContext().getApplicationContext()).clear(this);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // Loads directly and leaves getController unchanged, whereas Fresco's setImageURI builds
        // and sets a new controller.
        setImageURI(uri != null ? uri.toString() : null);
    }

    public void setImageURI(String uri) {
        loadImage(uri, null);
    }

    /** No aspect ratio is set on these views: 0. */
    public float getAspectRatio() {
        return 0f;
    }

    /**
     * Loads the address (http(s), file, content or res) with the hierarchy's settings.
     */
    public void loadImage(String uri, final LoadCallback callback) {
        loadImage(uri, null, callback);
    }

    /**
     * The same, with the app's ImageRequest of the address, which the network fetcher then gets.
     */
    public void loadImage(String uri, ImageRequest imageRequest, final LoadCallback callback) {
        final String url = uri;
        mUri = uri;
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy.getActualImageScaleType() != null) {
            setScaleType(hierarchy.getActualImageScaleType().imageViewScaleType);
        }
        if (hierarchy.getActualImageColorFilter() != null) {
            setColorFilter(hierarchy.getActualImageColorFilter());
        }
        if (TextUtils.isEmpty(uri)) {
            setImageDrawable(hierarchy.getFailureImage() != null ? hierarchy.getFailureImage() : hierarchy.getPlaceholderImage());
            if (callback != null) {
                callback.onFailed(uri, new IllegalArgumentException("empty uri"));
            }
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(getContext().getApplicationContext()).asBitmap().load(uri);
        if (imageRequest != null) {
            request = request.set(NetworkFetchProducer.REQUEST, imageRequest);
        }
        Drawable placeholder = hierarchy.getPlaceholderImage();
        if (placeholder != null) {
            request = request.placeholder(placeholder);
        }
        if (hierarchy.getFailureImage() != null) {
            request = request.error(hierarchy.getFailureImage());
        }
        // The border width and color are never applied here, unlike Fresco, which draws the
        // border.
        RoundingParams rounding = hierarchy.getRoundingParams();
        if (rounding != null && rounding.getRoundAsCircle()) {
            request = request.transform(new CircleCrop());
        } else if (rounding != null && rounding.getCornersRadii() != null) {
            float[] r = rounding.getCornersRadii();
            request = request.transform(new GranularRoundedCorners(r[0], r[1], r[2], r[3]));
        }
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed(url, e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onComplete(url, resource);
                }
                return false;
            }
        }).into(this);
    }
}

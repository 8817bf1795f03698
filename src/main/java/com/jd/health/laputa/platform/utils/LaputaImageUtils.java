/*
 * Shows an image address in an image view along one of two paths. A drawee view loads the address
 * itself, with the options' loading and failure drawables set on its hierarchy. Any other view
 * gets a Glide bitmap request. On both paths the listener hears of the start first, and then of a
 * completion or a failure. A failure is wrapped as an unknown fail type around the error. The two
 * shorter overloads pass no options and no listener.
 */
package com.jd.health.laputa.platform.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.FailReason;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

/**
 * Shows an image address in an image view, with the options' loading and failure images and a
 * listener told how the load ends.
 */
public class LaputaImageUtils {
    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, null, null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options) {
        displayImage(url, view, options, null);
    }

    public static void displayImage(final String url, final ImageView view, JDDisplayImageOptions options, final JDImageLoadingListener listener) {
        // A null view returns before the listener is told anything, so the caller gets no callback
        // at all.
        if (view == null) {
            return;
        }
        if (listener != null) {
            // Called before the branches, so the drawee path, the Glide path and the empty-address
            // case all report a start. An empty address then reports a failure straight after it.
            listener.onLoadingStarted(url, view);
        }
        // This branch has no empty-address check: the address, empty or not, is passed to
        // loadImage as it is.
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView drawee = (SimpleDraweeView) view;
            GenericDraweeHierarchy hierarchy = drawee.getHierarchy();
            // Without options the hierarchy keeps whatever placeholder and failure images it
            // already had.
            if (options != null) {
                hierarchy.setPlaceholderImage(options.getImageOnLoading(view.getResources()));
                hierarchy.setFailureImage(options.getImageOnFail(view.getResources()));
            }
            drawee.loadImage(url, new SimpleDraweeView.LoadCallback() {
                @Override
                public void onComplete(String uri, Bitmap bitmap) {
                    if (listener != null) {
                        listener.onLoadingComplete(uri, view, bitmap);
                    }
                }

                @Override
                public void onFailed(String uri, Throwable error) {
                    if (listener != null) {
                        listener.onLoadingFailed(uri, view, new JDFailReason(FailReason.FailType.UNKNOWN, error));
                    }
                }
            });
            // Returning here keeps a drawee view from also being handed to Glide.
            return;
        }
        // An empty address starts no request. The failure resource is set only when it is
        // non-zero, and the listener gets a failure whose cause is null.
        if (TextUtils.isEmpty(url)) {
            if (options != null && options.getImageResOnFail() != 0) {
                view.setImageResource(options.getImageResOnFail());
            }
            if (listener != null) {
                listener.onLoadingFailed(url, view, new JDFailReason(FailReason.FailType.UNKNOWN, null));
            }
            return;
        }
        // The application context ties the request to the application's lifecycle rather than to
        // the view's activity.
        RequestBuilder<Bitmap> request = Glide.with(view.getContext().getApplicationContext()).asBitmap().load(url);
        // A resource id of 0 means no drawable was given, so no placeholder or error drawable is
        // set.
        if (options != null && options.getImageResOnLoading() != 0) {
            request = request.placeholder(options.getImageResOnLoading());
        }
        if (options != null && options.getImageResOnFail() != 0) {
            request = request.error(options.getImageResOnFail());
        }
        if (listener != null) {
            request = request.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Reports the address passed in, not Glide's model object.
                    listener.onLoadingFailed(url, view, new JDFailReason(FailReason.FailType.UNKNOWN, e));
                    // Returning false lets Glide go on as normal: it still shows the error
                    // drawable here and sets the bitmap below. Returning true would tell Glide the
                    // listener handled the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadingComplete(url, view, resource);
                    return false;
                }
            });
        }
        request.into(view);
    }
}

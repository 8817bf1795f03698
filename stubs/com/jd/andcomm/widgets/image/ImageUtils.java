// Stand-in for the maker's andcomm image loader (outside code, not served): binds a LoaderBuilder's image to a view through Glide.
package com.jd.andcomm.widgets.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageUtils {
    private static final ImageUtils INSTANCE = new ImageUtils();

    public static ImageUtils getInstance() {
        return INSTANCE;
    }

    public void bind(ImageView view, final LoaderBuilder b) {
        if (b.scaleType != null) {
            view.setScaleType(b.scaleType);
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(b.url);
        if (b.placeholder != 0) {
            request = request.placeholder(b.placeholder).error(b.placeholder);
        }
        if (b.width > 0 && b.height > 0) {
            request = request.override(b.width, b.height);
        }
        if (b.circle) {
            request = request.transform(new CircleCrop());
        } else if (b.round > 0) {
            request = request.transform(new RoundedCorners(b.round));
        }
        if (b.listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    b.listener.onFail();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    b.listener.onSuccess();
                    return false;
                }
            });
        }
        request.into(view);
    }
}

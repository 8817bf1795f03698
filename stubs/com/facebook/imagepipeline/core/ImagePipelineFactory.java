// Replacement of Fresco's ImagePipelineFactory: the pipeline and the main disk cache of the initialized Fresco.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;

public class ImagePipelineFactory {
    private static ImagePipelineFactory sInstance;
    private final Context mContext;
    private final ImagePipeline mImagePipeline;

    private ImagePipelineFactory(Context context) {
        mContext = context;
        mImagePipeline = new ImagePipeline(context);
    }

    /** The factory of the context Fresco was last initialized with. */
    public static synchronized ImagePipelineFactory getInstance() {
        if (sInstance == null || sInstance.mContext != Fresco.getContext()) {
            sInstance = new ImagePipelineFactory(Fresco.getContext());
        }
        return sInstance;
    }

    public ImagePipeline getImagePipeline() {
        return mImagePipeline;
    }

    public FileCache getMainFileCache() {
        return new FileCache(Glide.getPhotoCacheDir(mContext));
    }
}

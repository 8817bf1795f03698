// Replacement of the modified Fresco's fetch state (not servable as modified): the context of one network fetch.
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import com.facebook.imagepipeline.image.EncodedImage;

public class FetchState {
    private final ProducerContext mContext;

    /** The results go to the fetcher's Callback here, so the consumer is not kept. */
    public FetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        mContext = context;
    }

    public ProducerContext getContext() {
        return mContext;
    }

    public Uri getUri() {
        return mContext.getImageRequest().getSourceUri();
    }
}

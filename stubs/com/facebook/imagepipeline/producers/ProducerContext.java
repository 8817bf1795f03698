// Replacement of the modified Fresco's producer context (not servable as modified): one request and the callbacks told when it is cancelled.
package com.facebook.imagepipeline.producers;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ProducerContext {
    private final ImageRequest mImageRequest;
    private final List<ProducerContextCallbacks> mCallbacks = new ArrayList<>();
    private boolean mIsCancelled;

    public ProducerContext(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
    }

    public ImageRequest getImageRequest() {
        return mImageRequest;
    }

    /** Callbacks added after cancellation are told at once. */
    public void addCallbacks(ProducerContextCallbacks callbacks) {
        boolean cancelled;
        synchronized (this) {
            mCallbacks.add(callbacks);
            cancelled = mIsCancelled;
        }
        if (cancelled) {
            callbacks.onCancellationRequested();
        }
    }

    public void cancel() {
        List<ProducerContextCallbacks> callbacks;
        synchronized (this) {
            if (mIsCancelled) {
                return;
            }
            mIsCancelled = true;
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (ProducerContextCallbacks c : callbacks) {
            c.onCancellationRequested();
        }
    }
}

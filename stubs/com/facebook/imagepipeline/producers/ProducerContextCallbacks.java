// Replacement of the modified Fresco's producer context callbacks (not servable as modified): told when a request is cancelled.
package com.facebook.imagepipeline.producers;

public interface ProducerContextCallbacks {
    void onCancellationRequested();
}

// Replacement of the modified Fresco's base producer context callbacks (not servable as modified): does nothing unless overridden.
package com.facebook.imagepipeline.producers;

public class BaseProducerContextCallbacks implements ProducerContextCallbacks {
    @Override
    public void onCancellationRequested() {
    }
}

// Replacement of the modified Fresco's ControllerListener: told how a drawee controller's load goes.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public interface ControllerListener<INFO> {
    void onStart();

    void onIntermediateImageSet(String id, INFO imageInfo);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable, Drawable drawable);

    void onFailure(String id, Throwable throwable);

    void onCancelled();
}

// Replacement of the modified Fresco's BaseControllerListener: a ControllerListener that ignores what it is not told to handle.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class BaseControllerListener<INFO> implements ControllerListener<INFO> {
    @Override
    public void onStart() {
    }

    @Override
    public void onIntermediateImageSet(String id, INFO imageInfo) {
    }

    @Override
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable, Drawable drawable) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onCancelled() {
    }
}

// Replacement of Fresco's AnimatedDrawable2: the animated-image drawable type; Glide hands on still bitmaps, so none is made here.
package com.facebook.fresco.animation.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable2 extends Drawable implements Animatable {
}

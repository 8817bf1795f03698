// Replacement of the maker's image toolkit SDK: its initialize hands on to the image layer (the Fresco replacement over Glide).
package com.weltetia;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class JdImageToolKit {
    private final Context context;

    private JdImageToolKit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Sets up the image pipeline once; a pipeline already set up (with its own config) is kept. */
    public static void initialize(JdImageToolKit toolKit) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(toolKit.context);
        }
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public JdImageToolKit build() {
            return new JdImageToolKit(context);
        }
    }
}

// Replacement of the maker's fade-in displayer (no file in the first commit): the fade an image is shown with.
package com.weltetia.app.util.image.display;

public class JDFadeInBitmapDisplayer implements JDBitmapDisplayer {
    public final int durationMillis;

    public JDFadeInBitmapDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}

// Replacement of the modified Fresco's controller interface (not servable as modified): what a drawee view loads.
package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

public interface DraweeController {
    /**
     * The image address the controller loads, or null.
     */
    String getImageUri();

    /**
     * Loads the image into the view the controller is set on.
     */
    void onAttach(SimpleDraweeView view);
}

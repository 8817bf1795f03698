// Replacement of the modified Fresco's controller interface (not servable as modified): what a drawee view loads.
package com.facebook.drawee.interfaces;

public interface DraweeController {
    /**
     * The image address the controller loads, or null.
     */
    String getImageUri();
}

// Replacement of the modified Fresco's encoded image type (not servable as modified): the undecoded bytes a fetch yields.
package com.facebook.imagepipeline.image;

public class EncodedImage {
}

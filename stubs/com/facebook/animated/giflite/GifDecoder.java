// Replacement of Fresco's gif-lite decoder (not served): a marker for the decode options; Glide decodes GIFs itself.
package com.facebook.animated.giflite;

public class GifDecoder {
}

// Replacement of the modified Fresco's consumer type (not servable as modified): the receiver of a producer's results.
package com.facebook.imagepipeline.producers;

public interface Consumer<T> {
}

// Replacement of Fresco's BasePostprocessor: the base the app's postprocessors extend.
package com.facebook.imagepipeline.request;

public abstract class BasePostprocessor implements Postprocessor {
}

// Replacement of the modified Fresco's controller builder: its controller loads the request's image into the view it is set on (SimpleDraweeView, over Glide) and tells the listener how that ends.
package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private static int sControllerCount;
    private ImageRequest mImageRequest;
    private ControllerListener mControllerListener;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
        return this;
    }

    /** Each build makes a new controller; the view's Glide load of the old one is replaced. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener listener) {
        mControllerListener = listener;
        return this;
    }

    /** Glide hands on still images: there is no animation to start. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        return this;
    }

    public DraweeController build() {
        return new Controller(String.valueOf(sControllerCount++), mImageRequest, mControllerListener);
    }

    private static class Controller implements DraweeController {
        private final String mId;
        private final ImageRequest mRequest;
        private final ControllerListener mListener;

        Controller(String id, ImageRequest request, ControllerListener listener) {
            mId = id;
            mRequest = request;
            mListener = listener;
        }

        @Override
        public String getImageUri() {
            return mRequest != null ? mRequest.getSourceUri().toString() : null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onAttach(final SimpleDraweeView view) {
            if (mListener != null) {
                mListener.onStart();
            }
            view.loadImage(getImageUri(), mRequest, new SimpleDraweeView.LoadCallback() {
                @Override
                public void onComplete(String uri, Bitmap bitmap) {
                    if (mListener != null) {
                        mListener.onFinalImageSet(mId, new CloseableBitmap(bitmap), null, new BitmapDrawable(view.getResources(), bitmap));
                    }
                }

                @Override
                public void onFailed(String uri, Throwable error) {
                    if (mListener != null) {
                        mListener.onFailure(mId, error);
                    }
                }
            });
        }
    }
}

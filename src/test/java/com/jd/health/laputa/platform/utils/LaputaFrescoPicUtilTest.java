package com.jd.health.laputa.platform.utils;

import static com.jd.health.laputa.platform.ui.activity.LaputaMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.dh.app.StandIns;
import com.jd.health.laputa.platform.R;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.FailReason;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDSimpleImageLoadingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L8: the image helper shows a backend image in its view and tells the listener; a missing image ends in the options' failure image. */
@RunWith(RobolectricTestRunner.class)
public class LaputaFrescoPicUtilTest {

    private final Bitmap[] loaded = new Bitmap[1];
    private final JDFailReason[] failed = new JDFailReason[1];

    private SimpleDraweeView display(String path, JDDisplayImageOptions options) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDraweeView view = new SimpleDraweeView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(48, 48));
        LaputaFrescoPicUtil.disPlayImage(StandIns.backend.getBaseUrl() + path, view, 48, 48, 0, options, false,
                new JDSimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                        loaded[0] = loadedImage;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View v, JDFailReason failReason) {
                        failed[0] = failReason;
                    }
                });
        return view;
    }

    @Test
    public void backendImageReachesTheViewAndTheListener() throws Exception {
        SimpleDraweeView view = display("/img/card.png", JDDisplayImageOptions.createSimple());
        assertTrue(waitFor(() -> loaded[0] != null || failed[0] != null));
        assertNull(failed[0]);
        assertNotNull(StandIns.backend.lastCall("/img/card.png"));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(loaded[0], ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void missingImageEndsInTheFailureImage() throws Exception {
        SimpleDraweeView view = display("/img/none.png", JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputa_no_data));
        assertTrue(waitFor(() -> loaded[0] != null || failed[0] != null));
        assertNull(loaded[0]);
        assertEquals(FailReason.FailType.UNKNOWN, failed[0].getType());
        assertNotNull(failed[0].getCause());
        assertTrue(waitFor(() -> view.getDrawable() == view.getHierarchy().getFailureImage()));
    }
}

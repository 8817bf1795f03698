package com.jd.health.laputa.platform.utils;

import static com.jd.dh.app.AppRunner.idleUntil;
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

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The image helper shows a backend image in its view and tells the listener; a missing image ends in the
 * options' failure image. The app's JDNetworkFetcher fetches them by the host's resolved IP (HTTP-DNS route).
 */
@RunWith(RobolectricTestRunner.class)
public class LaputaFrescoPicUtilTest {

    private final Bitmap[] loaded = new Bitmap[1];
    private final JDFailReason[] failed = new JDFailReason[1];
    private int callsBefore;

    private SimpleDraweeView display(String path, JDDisplayImageOptions options) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDraweeView view = new SimpleDraweeView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(48, 48));
        callsBefore = StandIns.backend.getCalls().size();
        LaputaFrescoPicUtil.disPlayImage("http://localhost:" + StandIns.backend.getPort() + path, view, 48, 48, 0, options, false,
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
        assertTrue(idleUntil(() -> loaded[0] != null || failed[0] != null));
        assertNull(failed[0]);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(loaded[0], ((BitmapDrawable) view.getDrawable()).getBitmap());
        // the URL carries the IP, the Host header names the host without the port
        assertEquals("[localhost]", hosts("/img/card.png").toString());
    }

    @Test
    public void missingImageEndsInTheFailureImage() throws Exception {
        SimpleDraweeView view = display("/img/none.png", JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputa_no_data));
        assertTrue(idleUntil(() -> loaded[0] != null || failed[0] != null));
        assertNull(loaded[0]);
        assertEquals(FailReason.FailType.UNKNOWN, failed[0].getType());
        assertNotNull(failed[0].getCause());
        assertTrue(idleUntil(() -> view.getDrawable() == view.getHierarchy().getFailureImage()));
        // first by IP with the Host header, then once by the domain itself (OkHttp's own host:port)
        assertEquals("[localhost, localhost:" + StandIns.backend.getPort() + "]", hosts("/img/none.png").toString());
    }

    /** Host headers of the backend's calls to a path during the last load, oldest first. */
    private List<String> hosts(String path) {
        List<String> hosts = new ArrayList<>();
        List<BackendServer.Call> calls = StandIns.backend.getCalls();
        for (BackendServer.Call call : calls.subList(callsBefore, calls.size())) {
            if (call.path.equals(path)) {
                hosts.add(call.headers.get("host"));
            }
        }
        return hosts;
    }
}

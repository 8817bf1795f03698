package com.weltetia.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** M5: the app's network images are fetched by JDNetworkFetcher, which the app's start registers. */
@RunWith(RobolectricTestRunner.class)
public class JDNetworkFetcherTest {
    private int callsBefore;

    /** Loads the address into a view as the app's screens do; returns {bitmap, error} once the load ends. */
    private Object[] show(String url) throws InterruptedException {
        callsBefore = StandIns.backend.getCalls().size();
        final Object[] result = new Object[2];
        SimpleDraweeView view = new SimpleDraweeView(AppRunner.app());
        view.layout(0, 0, 48, 48);
        view.loadImage(url, new SimpleDraweeView.LoadCallback() {
            @Override
            public void onComplete(String uri, Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onFailed(String uri, Throwable error) {
                result[1] = error;
            }
        });
        for (int i = 0; i < 400 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return result;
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

    @Test
    public void imageIsFetchedByTheResolvedIpWithTheHostInTheHeader() throws Exception {
        Object[] result = show("http://localhost:" + StandIns.backend.getPort() + "/img/card.png");
        assertNull(result[1]);
        assertNotNull(result[0]);
        // the HTTP-DNS route: the URL carries the IP, the Host header names the host without the port
        assertEquals("[localhost]", hosts("/img/card.png").toString());
    }

    @Test
    public void missingImageIsRetriedOnceByDomainThenFails() throws Exception {
        int port = StandIns.backend.getPort();
        Object[] result = show("http://localhost:" + port + "/img/none.png");
        assertNull(result[0]);
        assertNotNull(result[1]);
        // first by IP with the Host header, then once by the domain itself (OkHttp's own host:port)
        assertEquals("[localhost, localhost:" + port + "]", hosts("/img/none.png").toString());
    }
}

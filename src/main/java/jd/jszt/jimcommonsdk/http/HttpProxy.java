/*
 * Runs HTTP GET and form POST requests on a cached thread pool and reports the body or the error
 * to a callback on the worker thread. Each request is wrapped in a FutureTask, which is recorded
 * under the request's tag, if it has one, until the work finishes, so cancelRequest can find it.
 * execute does the blocking work with HttpURLConnection and turns any non-2xx status into an
 * IOException.
 */
package jd.jszt.jimcommonsdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import jd.jszt.jimcommonsdk.http.callback.HttpStringCallback;

/**
 * HTTP 代理：在后台线程执行 GET / 表单 POST，按 tag 可取消
 */
public class HttpProxy {
    private static final HttpProxy sInstance = new HttpProxy();
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 30000;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Maps each tag to the latest task started with it; a second request with the same tag
     * replaces the entry without cancelling the first.
     */
    private final Map<Object, Future<?>> mTasks = new ConcurrentHashMap<>();

    public static HttpProxy instance() {
        return sInstance;
    }

    public void requestGet(HttpRequestParam param, HttpStringCallback callback) {
        request(param, false, callback);
    }

    public void requestPost(HttpRequestParam param, HttpStringCallback callback) {
        request(param, true, callback);
    }

    public void cancelRequest(Object tag) {
        if (tag == null) {
            return;
        }
        Future<?> f = mTasks.remove(tag);
        if (f != null) {
            // Cancelling a task that has not started yet keeps it from running, so neither
            // callback fires; a task that is already running is interrupted.
            f.cancel(true);
        }
    }

    private void request(final HttpRequestParam param, final boolean post, final HttpStringCallback callback) {
        // The runnable needs a reference to its own FutureTask, which does not exist yet when the
        // runnable is created, so the reference goes through this one-slot array.
        final FutureTask<?>[] self = new FutureTask<?>[1];
        self[0] = new FutureTask<Object>(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = execute(param, post);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.fail(e);
                    }
                    return;
                } finally {
                    if (param.getTag() != null) {
                        // The two-argument remove drops the entry only if it still points at this
                        // task, so a newer request under the same tag stays cancellable. This
                        // finally runs after fail but before success.
                        mTasks.remove(param.getTag(), self[0]);
                    }
                }
                if (callback != null) {
                    callback.success(result);
                }
            }
        }, null);
        if (param.getTag() != null) {
            mTasks.put(param.getTag(), self[0]);
        }
        mExecutor.execute(self[0]);
    }

    private String execute(HttpRequestParam param, boolean post) throws IOException {
        String address = post ? param.getUrl() : param.printGetUrl();
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            for (Map.Entry<String, String> h : param.headers.entrySet()) {
                if (h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type they gave.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(param.encodedParams().getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code + " " + address);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until the end of the stream and decodes the whole body as UTF-8, whatever
            // charset the response declares.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

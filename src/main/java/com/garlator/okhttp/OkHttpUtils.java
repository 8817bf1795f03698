/*
 * Builds form-encoded POST requests and runs them asynchronously on one shared OkHttp client, then
 * hands the text answer or the failure to a StringCallback on the main thread. Callers chain
 * post(), url(), addHeader and addParams, build() and execute(). The builder only collects values,
 * the OkHttp Request is made in build(), and nothing is sent until execute(). A reply whose status
 * is outside 200–299 is reported through onError, not onResponse.
 */
package com.garlator.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.garlator.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts over OkHttp; the answer comes back on the main thread.
 */
public class OkHttpUtils {
    /**
     * One client serves every request, so connections are pooled; each connect and each read waits
     * at most 10 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    /**
     * Callbacks are posted to the main looper, so callers can update views from them.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        /**
         * LinkedHashMap keeps headers and form fields in insertion order; adding a name again
         * replaces the earlier value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addHeader(String name, String value) {
            // Null becomes an empty string because OkHttp does not accept null header or form
            // values.
            headers.put(name, value == null ? "" : value);
            return this;
        }

        public PostFormBuilder addParams(String name, String value) {
            params.put(name, value == null ? "" : value);
            return this;
        }

        public RequestCall build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            // url() must have been called before this, because Request.Builder.url throws on a
            // null or invalid URL.
            Request.Builder request = new Request.Builder().url(url).post(form.build());
            for (Map.Entry<String, String> h : headers.entrySet()) {
                // header() replaces any header of the same name that is already on the request.
                request.header(h.getKey(), h.getValue());
            }
            return new RequestCall(request.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            // enqueue runs the call on an OkHttp worker thread; both callbacks below arrive there
            // and are forwarded to the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    final String body;
                    // The status is read first so that it is still available after the response is
                    // closed in finally.
                    final int code = response.code();
                    try {
                        body = response.body().string();
                    } catch (final IOException e) {
                        // A body that cannot be read is reported like a network failure; the
                        // finally block still closes the response, because the return passes
                        // through it.
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, 200 or 204 go to onResponse, while 404 goes to onError
                            // with an IOException "HTTP 404" and the body is dropped.
                            if (code >= 200 && code < 300) {
                                callback.onResponse(body, 0);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code), 0);
                            }
                        }
                    });
                }
            });
        }
    }
}

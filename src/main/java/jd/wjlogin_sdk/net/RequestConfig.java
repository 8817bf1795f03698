/*
 * Sends one login frame as a POST body through a client built on each send, with connect and read
 * timeouts in milliseconds and the version in a request header. Every attempt reuses the same
 * request. The reply body is handed to the executor's parseBody, and its text comes back as UTF-8
 * bytes together with the HTTP status, whatever that status is. Only an IOException leads to
 * another attempt.
 */
package jd.wjlogin_sdk.net;

import android.util.Pair;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import jd.wjlogin_sdk.executor.Executor2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A login request sent over OkHttp: POSTs the frame, tries again on I/O failure as often as retryCount says. */
public class RequestConfig implements NetworkRequest {

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final String url;
    private final int timeout;
    private final byte[] body;
    private final int retryCount;
    private final boolean secure;
    private final int version;

    public RequestConfig(String url, int timeout, byte[] body, int retryCount, boolean secure, int version) {
        this.url = url;
        this.timeout = timeout;
        this.body = body;
        this.retryCount = retryCount;
        this.secure = secure;
        this.version = version;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Pair<Integer, byte[]> send(Executor2 executor) throws NetworkException {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                // a secure request is not redirected between https and http
                .followSslRedirects(!secure).build();
        // A null body is posted as an empty octet-stream body.
        Request request = new Request.Builder().url(url).header("wjlogin-version", String.valueOf(version))
                .post(RequestBody.create(OCTET, body == null ? new byte[0] : body)).build();
        IOException last = null;
        // retryCount 0 gives one attempt and 2 gives three; a negative count makes no attempt and
        // throws with a null cause.
        for (int i = 0; i <= retryCount; i++) {
            try (Response response = client.newCall(request).execute()) {
                String text = executor.parseBody(response.body().bytes());
                // A null text from parseBody becomes an empty array.
                return new Pair<>(response.code(), text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                last = e;
            }
        }
        throw new NetworkException(last);
    }
}

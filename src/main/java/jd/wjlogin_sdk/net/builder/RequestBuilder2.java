/*
 * Collects request settings through chained setters, each returning this builder; build passes the
 * current values to a new RequestConfig, so one builder can build several. Unset fields stay at
 * url null, timeout 0 (no OkHttp timeout), body null (posted empty), retryCount 0 (one attempt),
 * secure false and version 1.
 */
package jd.wjlogin_sdk.net.builder;

import jd.wjlogin_sdk.net.RequestConfig;

/** Builds a {@link RequestConfig}. */
public class RequestBuilder2 {

    private String url;
    private int timeout;
    private byte[] body;
    private int retryCount;
    private boolean secure;
    private int version = 1;

    public RequestBuilder2 setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder2 setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public RequestBuilder2 setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public RequestBuilder2 setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RequestBuilder2 setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public RequestBuilder2 setVersion(int version) {
        this.version = version;
        return this;
    }

    public RequestConfig build() {
        return new RequestConfig(url, timeout, body, retryCount, secure, version);
    }
}

/*
 * Receives either the response text or the exception of one request.
 */
package jd.jszt.jimcommonsdk.http.callback;

/**
 * HTTP 文本回调，在请求线程上回调
 */
public interface HttpStringCallback {
    void success(String response);

    void fail(Exception e);
}

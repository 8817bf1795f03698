/*
 * Builder for one request: an optional tag used for cancellation, a URL, and parameters and
 * headers, both kept in insertion order and read directly by HttpProxy.
 */
package jd.jszt.jimcommonsdk.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求的参数：地址、标签、参数和请求头
 */
public class HttpRequestParam {
    private Object tag;
    private String url;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequestParam setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public HttpRequestParam setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequestParam addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpRequestParam addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    String encodedParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are percent-encoded, and a null value becomes an empty one, so a="x
            // y" and b=null give "a=x%20y&b=".
            sb.append(Uri.encode(e.getKey())).append('=').append(e.getValue() == null ? "" : Uri.encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * GET 请求的完整地址
     */
    public String printGetUrl() {
        String query = encodedParams();
        if (query.isEmpty() || url == null) {
            return url;
        }
        // Joins with & when the URL already has a query, so "u?x=1" plus b=2 becomes "u?x=1&b=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}

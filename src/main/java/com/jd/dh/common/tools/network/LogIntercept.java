/*
 * Logs each HTTP exchange through JdLogger under one tag: the request URL, its body decoded as
 * UTF-8 and its headers, plus the body of a successful response. intercept lets the call proceed
 * first, then builds one log entry from getRequestInfo and getResponseInfo. It hands back the
 * original response. The response body is read from a copy of the buffered data, so downstream
 * code can still consume it.
 */
package com.jd.dh.common.tools.network;

import com.jd.dh.common.tools.log.JdLogger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 日志拦截器
 *
 */
public class LogIntercept implements Interceptor {

    private static final String TAG = "HTTP_LOG";

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求
        Request request = chain.request();
        Headers headers = request.headers();
        // Headers.toString renders one "name: value" pair per line, so the header block spans
        // several log lines.
        String headerStr = headers.toString();

        //开始
        Response response = chain.proceed(request);

        //收到响应
        JdLogger.d(TAG, String.format("...\n请求链接：%s\n请求参数：%s\n请求头部：%s\n请求响应%s", request.url(), getRequestInfo(request), headerStr, getResponseInfo(response)));

        // The response goes back unchanged; logging only read a clone of its buffered body.
        return response;
    }

    /**
     * 获取请求信息
     */
    private String getRequestInfo(Request request) {

        // An empty string is logged both for a missing request and for a bodiless one such as a
        // GET.
        String result = "";

        if (request == null) {
            return result;
        }

        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return result;
        }

        try {
            Buffer requestBuffer = new Buffer();
            // writeTo serializes the body into an in-memory buffer, which is then decoded as UTF-8
            // whatever content type the body declares.
            requestBody.writeTo(requestBuffer);
            result = requestBuffer.readString(Charset.forName("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取响应信息
     */
    private String getResponseInfo(Response response) {

        String result = "";

        // isSuccessful covers codes 200 to 299, so for example a 404 logs an empty response body.
        if (response == null || !response.isSuccessful()) {
            return result;
        }

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        try {
            // Asking for Long.MAX_VALUE bytes makes the source load the whole body into its
            // buffer; on IOException whatever was already buffered is logged.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //获得返回体
        Buffer responseBuffer = source.buffer();

        Charset charset = Charset.forName("utf-8");

        // contentLength is -1 when the length is unknown, so chunked bodies are still logged; only
        // a declared length of 0 is skipped.
        if (contentLength != 0) {
            result = responseBuffer.clone().readString(charset);
        }

        return result;
    }
}

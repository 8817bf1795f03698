// Stand-in for the network toolbox's request group (maker SDK): sends each HttpSetting over OkHttp and calls its listener.
package com.weltetia.jdsdk.network.toolbox;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.network.dependency.ILoginUserController;
import com.weltetia.jdsdk.network.dependency.IStatInfoConfig;
import com.weltetia.jdsdk.network.dependency.NetworkDependencyFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGroup {

    public interface HttpTaskListener {
    }

    public interface OnStartListener extends HttpTaskListener {
        void onStart();
    }

    public interface OnEndListener extends HttpTaskListener {
        void onEnd(HttpResponse httpResponse);
    }

    public interface OnErrorListener extends HttpTaskListener {
        void onError(HttpError error);
    }

    public interface OnProgressListener extends HttpTaskListener {
        void onProgress(int progress, int max);
    }

    public interface OnReadyListener extends HttpTaskListener {
        void onReady(HttpSettingParams params);
    }

    public abstract static class CustomOnAllListener implements OnStartListener, OnEndListener, OnErrorListener, OnProgressListener {
    }

    /** Handed to {@link OnReadyListener#onReady} before the request goes out; params added here are sent. */
    public static class HttpSettingParams {
        private final HttpSetting setting;

        HttpSettingParams(HttpSetting setting) {
            this.setting = setting;
        }

        public void putJsonParam(String key, Object value) {
            setting.putJsonParam(key, value);
        }

        public void putQueryParam(String key, String value) {
            setting.putQueryParam(key, value);
        }
    }

    /** Path of functionId calls when the setting names only a host. */
    public static final String GATEWAY_PATH = "/api";

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public HttpRequest add(HttpSetting setting) {
        HttpRequest request = new HttpRequest(setting);
        HttpTaskListener listener = setting.getListener();
        if (listener instanceof OnReadyListener) {
            ((OnReadyListener) listener).onReady(new HttpSettingParams(setting));
        }
        if (listener instanceof OnStartListener) {
            ((OnStartListener) listener).onStart();
        }
        Request httpRequest;
        try {
            httpRequest = build(setting);
        } catch (RuntimeException e) {
            error(listener, new HttpError(e.getMessage(), e, null, -1));
            return request;
        }
        send(request, httpRequest, setting.getBusinessLayerCheckSwitch() && setting.getNeedRetryOnBusinessLayer() ? 1 : 0);
        return request;
    }

    static Request build(HttpSetting setting) {
        IStatInfoConfig statInfo = NetworkDependencyFactory.getStatInfoConfig();
        String host = TextUtils.isEmpty(setting.getHost()) ? NetworkDependencyFactory.getDefaultHost() : setting.getHost();
        String base = TextUtils.isEmpty(setting.getUrl()) ? host + GATEWAY_PATH : setting.getUrl();
        if (!base.contains("://")) {
            base = "https://" + base;
        }
        HttpUrl parsed = HttpUrl.parse(base);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + base);
        }
        HttpUrl.Builder url = parsed.newBuilder();
        String functionId = setting.getFunctionId();
        if (!TextUtils.isEmpty(functionId)) {
            url.addQueryParameter("functionId", functionId);
        }
        if (!TextUtils.isEmpty(setting.getAppId())) {
            url.addQueryParameter("appid", setting.getAppId());
        }
        String body = setting.getJsonParamsString();
        Request.Builder builder = new Request.Builder();
        if (statInfo != null) {
            // stat params: the color gateway's encrypted set for functionId calls, the report string otherwise
            String stat;
            if (!TextUtils.isEmpty(functionId)) {
                Map<String, String> color = statInfo.getColorStatParamStr(true, false, true);
                stat = color == null ? null : color.containsKey("encrypt") ? color.get("encrypt") : color.get("clearText");
            } else {
                stat = statInfo.getStatisticReportString(base, true, false, true);
            }
            addEncodedQuery(url, stat);
            Map<String, String> headers = statInfo.getUniformHeaderField(true, true);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    builder.header(h.getKey(), h.getValue());
                }
            }
            if (setting.getEncryptBody()) {
                body = statInfo.encryptBody(body);
                url.addQueryParameter("encryptBody", "1");
            }
        }
        for (Map.Entry<String, String> q : setting.getQueryParams().entrySet()) {
            url.addQueryParameter(q.getKey(), q.getValue());
        }
        ILoginUserController login = NetworkDependencyFactory.getLoginUserController();
        String cookie = login == null ? null : login.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        if (setting.getHeaderMap() != null) {
            for (Map.Entry<String, String> h : setting.getHeaderMap().entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        if (setting.getPost()) {
            FormBody.Builder form = new FormBody.Builder().add("body", body);
            for (Map.Entry<String, String> p : setting.getMapParams().entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            builder.post(form.build());
        } else {
            url.addQueryParameter("body", body);
            for (Map.Entry<String, String> p : setting.getMapParams().entrySet()) {
                url.addQueryParameter(p.getKey(), p.getValue());
            }
        }
        return builder.url(url.build()).build();
    }

    /** Adds a "&k=v&k2=v2" string whose values are already URL-encoded. */
    private static void addEncodedQuery(HttpUrl.Builder url, String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            url.addEncodedQueryParameter(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
    }

    private void send(final HttpRequest request, final Request httpRequest, final int retries) {
        final HttpSetting setting = request.getHttpSetting();
        final HttpTaskListener listener = setting.getListener();
        OkHttpClient c = setting.getReadTimeout() > 0
                ? client.newBuilder().readTimeout(setting.getReadTimeout(), TimeUnit.SECONDS).build() : client;
        Call call = c.newCall(httpRequest);
        request.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!request.isStop()) {
                    error(listener, new HttpError(e.toString(), e, null, -1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                if (request.isStop()) {
                    return;
                }
                HttpResponse httpResponse = new HttpResponse(response.code(), text);
                if (listener instanceof OnProgressListener) {
                    ((OnProgressListener) listener).onProgress(text.length(), text.length());
                }
                JDJSONObject json = httpResponse.isJSONObject() ? httpResponse.getJSONObject() : null;
                int jsonCode = json == null ? -1 : json.optInt("code", -1);
                if (!response.isSuccessful()) {
                    error(listener, new HttpError("HTTP " + response.code(), null, httpResponse, jsonCode));
                    return;
                }
                if (json == null) {
                    error(listener, new HttpError("response is not a JSON object", null, httpResponse, -1));
                    return;
                }
                if (setting.getBusinessLayerCheckSwitch() && json.has("code") && !"0".equals(normalCode(json.optString("code")))) {
                    if ("3".equals(normalCode(json.optString("code")))) {
                        ILoginUserController login = NetworkDependencyFactory.getLoginUserController();
                        if (login != null) {
                            login.reportCode3(json.optString("code"));
                        }
                    } else if (retries > 0) {
                        send(request, httpRequest, retries - 1);
                        return;
                    }
                    error(listener, new HttpError("business code " + json.optString("code"), null, httpResponse, jsonCode));
                    return;
                }
                if (listener instanceof OnEndListener) {
                    ((OnEndListener) listener).onEnd(httpResponse);
                }
            }
        });
    }

    private static String normalCode(String code) {
        try {
            return String.valueOf(Long.parseLong(code.trim()));
        } catch (NumberFormatException e) {
            return code;
        }
    }

    private static void error(HttpTaskListener listener, HttpError error) {
        if (listener instanceof OnErrorListener) {
            ((OnErrorListener) listener).onError(error);
        }
    }
}

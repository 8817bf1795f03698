/*
 * Fetches images for the Fresco pipeline over OkHttp. The first attempt can swap the URL's host
 * for an IP address from DnsResolver, sending the original host in the Host header and as the TLS
 * server name. A first attempt that fails or gets a non-2xx reply is reported and resent once to
 * the original domain, while the retry's failure goes to the pipeline callback. A per-request flag
 * on ImageRequest records that the domain is in use, and later steps of the same request read it.
 * Shared counters in ImgNetStatisticTool track totals and successes, and timings for the
 * pipeline's extra map are written into the fetch state.
 */
package com.weltetia.common.network;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.ImgNetStatisticTool;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.weltetia.JdImageToolKit;
import com.weltetia.common.httpdns.DnsResolver;
import com.weltetia.common.httpdns.IPEntity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network fetcher that uses OkHttp as a backend.
 */
public class JDNetworkFetcher
        extends BaseNetworkFetcher<JDNetworkFetcher.JDNetworkFetchState> {
    /**
     * Log tag used by the debug output below, which only prints when Fresco.isLog is set.
     */
    private static final String TAG = "facebook";

    private final OkHttpClient mOkHttpClient;

    /**
     * Runs call.cancel() off the main thread; the constructor points it at the executor of the
     * OkHttp dispatcher.
     */
    private Executor mCancellationExecutor;
    /**
     * Both timeouts are in milliseconds and are handed to the OkHttp builder in the constructor.
     */
    private static final int DEFAULT_HTTP_READ_TIMEOUT = 20000;
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 15000;
    /**
     * Keys of the map built by getExtraMap; each value is a decimal string.
     */
    private static final String QUEUE_TIME = "queue_time";
    private static final String FETCH_TIME = "fetch_time";
    private static final String TOTAL_TIME = "total_time";
    private static final String IMAGE_SIZE = "image_size";

    /**
     * Holds the timing marks for one fetch, all taken from SystemClock.elapsedRealtime: submitTime
     * is set in fetch, responseTime when OkHttp answers, and fetchCompleteTime in
     * onFetchCompletion.
     */
    public static class JDNetworkFetchState extends FetchState {
        public long submitTime;
        public long responseTime;
        public long fetchCompleteTime;

        public JDNetworkFetchState(
                Consumer<EncodedImage> consumer,
                ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }

    public JDNetworkFetcher() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        // Cancellations share the dispatcher's thread pool, so no extra threads are created for
        // them.
        mCancellationExecutor = mOkHttpClient.dispatcher().executorService();
        mOkHttpClient.readTimeoutMillis();
    }

    @Override
    public JDNetworkFetchState createFetchState(
            Consumer<EncodedImage> consumer,
            ProducerContext producerContext) {
        return new JDNetworkFetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final JDNetworkFetchState fetchState, final Callback callback) {
        try {
            // Start of the queue-time and total-time measurements in getExtraMap.
            fetchState.submitTime = SystemClock.elapsedRealtime();
            String uriStr = fetchState.getUri().toString();
            // The ".webp" suffix is cut off unless WebP is both supported and enabled, so
            // "a.jpg.webp" is fetched as "a.jpg".
            if (uriStr.endsWith(".webp") && !(Fresco.isSupportWebp && Fresco.isWebpServiceEnable())) {
                uriStr = uriStr.substring(0, uriStr.length() - ".webp".length());
            }
            // A malformed URL throws here and lands in the catch below, where handleException gets
            // a null call and so always reports a failure.
            URL url = new URL(uriStr);
            // The total count goes up once per fetch, and a retry does not add to it again;
            // onFailure takes one off when the call was cancelled.
            int count = ImgNetStatisticTool.incrementTotalCountAndGet();
            if (Fresco.isLog) {
                Log.d("facebook", ">>>>>>>>>>>>>>>current total count : " + count);
            }
            // The first attempt; sendRequest calls itself with isRetry set to true for the single
            // retry.
            sendRequest(url, uriStr, fetchState, callback, false);
        } catch (Exception e) {
            handleException(null, e, callback);
        }
    }

    @Override
    public void onFetchCompletion(final JDNetworkFetchState fetchState, int byteSize) {
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getExtraMap(JDNetworkFetchState fetchState, int byteSize) {
        Map<String, String> extraMap = new HashMap<>(4);
        // Example: submit 1000, response 1300, completion 1500 gives queue_time 300, fetch_time
        // 200 and total_time 500.
        extraMap.put(QUEUE_TIME, Long.toString(fetchState.responseTime - fetchState.submitTime));
        extraMap.put(FETCH_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.responseTime));
        extraMap.put(TOTAL_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
        extraMap.put(IMAGE_SIZE, Integer.toString(byteSize));
        return extraMap;
    }

    /**
     * A call that was cancelled becomes onCancellation; a null call or any other call becomes
     * onFailure with the given throwable.
     */
    private void handleException(final Call call, final Throwable throwable, final Callback callback) {
        if (call != null && call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(throwable);
        }
    }

    /**
     * oriUri is the already stripped URL and uriStr its string form, but a retry builds its URL
     * from oriUri alone. The flag, Host header and SNI decisions are all read from the same
     * ImageRequest, so the order of steps here matters.
     */
    private void sendRequest(final URL oriUri, final String uriStr, final JDNetworkFetchState fetchState,
                             final Callback callback, final boolean isRetry) {
        String realUri;
        String host = oriUri.getHost();
        String masterIP = null;
        boolean isUseBakIP = false;
        // A retry always uses the domain and sets the flag, so no Host header or SNI override is
        // added below.
        if (isRetry) {
            // 直接用原域名请求
            if (!fetchState.getContext().getImageRequest().isUseDomainFlag()) {
                fetchState.getContext().getImageRequest().setUseDomainFlag(true);
            }
            realUri = oriUri.toString();
        } else {
            ImageRequest imageRequest = fetchState.getContext().getImageRequest();
            if (imageRequest.isUseDomainFlag()) {
                realUri = uriStr; // 直接用原域名请求
            } else {
                // Only a request without the domain flag asks the resolver; a null result means
                // the host has no preferred IP.
                IPEntity ipEntity = DnsResolver.getInstance().getHealthIp(host);
                if (ipEntity != null) { // 域名命中httpDns优选IP的列表
                    // Only the first match of the host text is replaced, leaving scheme, path and
                    // query as they are.
                    realUri = uriStr.replaceFirst(host, ipEntity.key);
                    // A master IP is kept so that success clears it from the resolver's fail list
                    // and failure adds it; a backup IP only counts toward its own success counter.
                    if (ipEntity.type == 1) { // 使用主IP
                        masterIP = ipEntity.key;
                    } else if (ipEntity.type == 2) { // 使用备份IP
                        isUseBakIP = true;
                    }
                    if (Fresco.isLog) {
                        Log.d(TAG, "ImageHttpDns域名 : " + host + " ,获取到可用IP地址类型 : " + ipEntity.getType() + ", ip : " + ipEntity.key);
                    }
                } else {
                    realUri = uriStr; // 域名没有httpDns优选IP,用原域名请求
                    // Setting the flag here also keeps the Host header, the SNI override and the
                    // error report from being applied to this request.
                    imageRequest.setUseDomainFlag(true);
                }
            }
        }
        if (Fresco.isLog) {
            Log.d(TAG, "ImageRequest ==> isRetry : " + isRetry + ", URL : " + realUri);
        }
        Request.Builder requestBuilder = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(realUri).get();
        if (!fetchState.getContext().getImageRequest().isUseDomainFlag()) {
            // The URL now carries an IP, so the original domain travels in the header instead.
            requestBuilder.addHeader("host", host); // 添加header，使用IP请求指定host
        }
        Request request = requestBuilder.build();
        if (!fetchState.getContext().getImageRequest().isUseDomainFlag()) {
            // Applied only to IP-based requests with a non-empty host, so certificate checks use
            // the domain name.
            if (!TextUtils.isEmpty(host)) {
                request.url().setSniHost(host);//修复https ip请求证书验证失败的异常
            }
        }
        // These final copies let the anonymous callbacks below read the values chosen for this
        // attempt.
        final Call call = mOkHttpClient.newCall(request);
        final String finalUri = realUri;
        final String masterVip = masterIP;
        final boolean fIsUserBakIp = isUseBakIP;
        // The URL actually requested is saved, and imageReport sends it in place of the source
        // URI.
        fetchState.getContext().getImageRequest().setFinalUrl(finalUri);
        fetchState.getContext().addCallbacks(
                new BaseProducerContextCallbacks() {
                    @Override
                    public void onCancellationRequested() {
                        // Only a call still waiting in the dispatcher queue is cancelled; a call
                        // that is already running is left to finish.
                        if (mOkHttpClient.dispatcher().queuedCalls().contains(call)) {
                            // On the main thread the cancel is moved to the executor, so the main
                            // thread never calls cancel() itself.
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                call.cancel();
                            } else {
                                mCancellationExecutor.execute(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                call.cancel();
                                            }
                                        });
                            }
                        }
                    }
                });
        // Wall-clock time, not elapsedRealtime, because it goes to the image report listener with
        // dataRecTime.
        final long startTime = System.currentTimeMillis();
        call.enqueue(
                new okhttp3.Callback() {
                    @Override
                    public void onResponse(final Call call, final Response response) {
                        fetchState.responseTime = SystemClock.elapsedRealtime();
                        final ResponseBody body = response.body();
                        try {
                            // Any reply from a master IP proves it is reachable, so it is removed
                            // from the fail list. Errors are swallowed so the response is still
                            // handled.
                            if (!fetchState.getContext().getImageRequest().isUseDomainFlag()) {
                                if (!TextUtils.isEmpty(masterVip)) {
                                    DnsResolver.getInstance().removeFromFailList(host, masterVip);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        try {
                            // A non-2xx reply on the first attempt is reported and resent to the
                            // domain, while on the retry it fails through handleException.
                            if (!response.isSuccessful()) {
                                if (isRetry) {
                                    handleException(
                                            call,
                                            new IOException("Unexpected HTTP code " + response),
                                            callback);
                                    if (Fresco.isLog) {
                                        Log.e("facebook", "image request" + call.request().url().toString() + " failed!");
                                    }
                                    return;
                                }
                                try {
                                    reportNetworkException(new IOException("Unexpected HTTP code : " + response), finalUri, fetchState);
                                    // The retry builds its URL from oriUri, so the IP-based
                                    // finalUri passed as uriStr is not used for it.
                                    sendRequest(oriUri, finalUri, fetchState, callback, true);
                                    return;
                                } catch (Exception e) {
                                    handleException(call, e, callback);
                                    return;
                                }
                            }
                            // Every successful reply counts once, and domain and backup-IP
                            // successes also count in their own counters.
                            ImgNetStatisticTool.incrementSuccessCountAndGet();
                            if (fetchState.getContext().getImageRequest().isUseDomainFlag()) {
                                ImgNetStatisticTool.incrementDomainSuccessCountAndGet();
                            } else if (fIsUserBakIp) {
                                ImgNetStatisticTool.incrementBakIpSuccessCountAndGet();
                            }
                            if (Fresco.isLog) {
                                Log.d("facebook", "Protocol is " + response.protocol().toString());
                            }
                            // OkHttp gives -1 when the length is unknown, and that becomes 0 here.
                            int contentLength = (int) body.contentLength();
                            if (contentLength < 0)
                                contentLength = 0;
                            long dataRecTime = System.currentTimeMillis();
                            // The pipeline reads the stream inside this call, before the finally
                            // block closes the body.
                            callback.onResponse(body.byteStream(), contentLength);
                            imageReport(fetchState.getContext().getImageRequest(), startTime, dataRecTime, contentLength);
                        } catch (Exception e) {
                            handleException(call, e, callback);
                        } finally {
                            try {
                                body.close();
                            } catch (Exception e) {
                                FLog.w(TAG, "Exception when closing response body", e);
                            } finally {
                                // Runs after every reply, including the early returns of the retry
                                // and failure paths.
                                saveStatisticData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call call, final IOException ioe) {
                        try {
                            // A failed master IP is added to the resolver's fail list together
                            // with the exception.
                            if (!TextUtils.isEmpty(masterVip)) {
                                DnsResolver.getInstance().add2IPFailList(host, masterVip, ioe);
                            }
                        } catch (Throwable ignored) {
                        }
                        // A cancelled call takes back the count added in fetch, so cancellations
                        // are not counted in the total.
                        if (call != null && call.isCanceled()) {
                            int count = ImgNetStatisticTool.decreaseTotalCountAndGet();
                            if (Fresco.isLog) {
                                Log.d("facebook", ">>>>>>>>>>>>>>>current total count : after cancel " + count);
                            }
                        }
                        try {
                            // Only a first attempt that was not cancelled is retried; otherwise
                            // handleException turns a cancellation into onCancellation and
                            // anything else into onFailure.
                            if (call != null && !call.isCanceled() && !isRetry) {
                                try {
                                    reportNetworkException(ioe, finalUri, fetchState);
                                    sendRequest(oriUri, finalUri, fetchState, callback, true);
                                } catch (Exception e) {
                                    handleException(call, e, callback);
                                }
                            } else {
                                handleException(call, ioe, callback);
                                if (Fresco.isLog) {
                                    Log.e("facebook", "image request" + call.request().url().toString() + " failed!");
                                }
                            }
                        } finally {
                            saveStatisticData();
                        }
                    }
                });
    }

    /**
     * 上报网络异常
     */
    private void reportNetworkException(Throwable e, String uri, JDNetworkFetchState fetchState) {
        ImageRequest imageRequest = fetchState.getContext().getImageRequest();
        // Reports only when a listener is set and the request has not switched to the domain. The
        // flag is still false on a failed IP attempt, because the retry sets it only after this
        // runs.
        if (imageRequest.getImageErrorReportListener() != null && !imageRequest.isUseDomainFlag()) {
            // The host is parsed from the given uri, which is the IP for IP-based attempts, and is
            // null if the uri cannot be parsed.
            String domain = getHostFromUrl(uri);
            imageRequest.getImageErrorReportListener()
                    .report(new Fresco.JDImageNetworkException(e, imageRequest.isUseDomainFlag(), uri, domain));
        }
    }

    private static String getHostFromUrl(String url) {
        try {
            URL urlObj = new URL(url);
            String host = urlObj.getHost();
            // An empty host is handled as malformed, so callers get null instead of an empty
            // string.
            if (TextUtils.isEmpty(host)) {
                throw new MalformedURLException(url);
            }
            return host;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * 保存统计数据
     */
    private static void saveStatisticData() {
        // Nothing is sent until ImgNetStatisticTool allows it; then the reporter, if present, gets
        // a map of the four current counters.
        if (!ImgNetStatisticTool.isSendLastResult()) return;
        if (JdImageToolKit.getEngine().getNetStatReporter() != null) {
            HashMap<String, Integer> counts = new HashMap<>();
            counts.put("totalImgRequestCount",
                    ImgNetStatisticTool.getTotalCount());
            counts.put("succImgRequestCount",
                    ImgNetStatisticTool.getSuccessCount());
            counts.put("succImgDomainRequestCount",
                    ImgNetStatisticTool.getDomainSuccessCount());
            counts.put("succImgBakIpRequestCount",
                    ImgNetStatisticTool.getSuccImgBakIpRequestCount());
            JdImageToolKit.getEngine().getNetStatReporter().saveStatisticData(counts);
        }
    }

    /**
     * @param startTime 请求开始时刻
     * @param dataRecTime 数据接收时刻
     */
    private static void imageReport(ImageRequest imageRequest, long startTime, long dataRecTime, int byteSize) {
        try {
            // Uses the URL sent by the last attempt, or the source URI if none was saved.
            String url = imageRequest.getFinalUrl();
            if (TextUtils.isEmpty(url)) {
                url = imageRequest.getSourceUri().toString();
            }
            if (imageRequest.getImageReportListener() != null) {
                imageRequest.getImageReportListener().report(url, byteSize,
                        startTime, dataRecTime);
            }
        } catch (Throwable t) {
            // 吃掉所有异常
        }
    }
}

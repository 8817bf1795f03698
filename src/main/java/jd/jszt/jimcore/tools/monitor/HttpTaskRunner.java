/*
 * Builds and sends one HTTP GET or POST request per run() call and reports the outcome through
 * listener callbacks. Subclasses supply query and form parameters by overriding putUrlSubjoins and
 * putBodies. urlSubjoin and encodedBody call those hooks right after clearing their maps, and
 * makeRequestUrl joins the query onto mUrl. Headers come from a static map that every instance
 * shares and that the constructors fill. run() opens the connection, writes the body, reads the
 * response as text and releases resources through finallyMethod, then picks the callback:
 * JSON-decoded onSuccess, onResult, onRedirect, onTimeout or onException.
 */
package jd.jszt.jimcore.tools.monitor;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * Implements Runnable so an instance can be handed to MobTrackTaskExecutor. All network work
 * happens synchronously inside run(), on whatever thread calls it.
 */
public class HttpTaskRunner implements Runnable {
    private static final String TAG = "HttpTaskRunner";
    public static final String HTTP_POST = "POST";
    public static final String HTTP_GET = "GET";
    /**
     * Compared with equals against HTTP_POST. Any other value, including GET, sends no body and
     * leaves the request method at the connection's default, which is GET.
     */
    public String mMethod = HTTP_GET;
    /**
     * 向服务端发送请求连接的SocketTimeoutException延迟时间，单位毫秒
     */
    private static final int TIME_OUT_DELAY = 30 * 1000;
    /**
     * Target type passed to JsonProxy.fromJson when a 200 response has content; the no-argument
     * constructor leaves it null.
     */
    private Type mEntityType;
    /**
     * 请求的url地址
     */
    public String mUrl;
    /**
     * action附带的参数
     */
    protected ConcurrentHashMap<String, String> mUrlSubjoin;
    /**
     * Static, so headers set through any constructor or through setRequestProperty apply to every
     * later request of every instance.
     */
    protected static Map<String, String> mRequestProperties;
    /**
     * onSuccess fires only for a 200 with non-empty content. onResult covers other codes and empty
     * bodies, and onException covers failures other than socket timeouts.
     */
    public interface OnEventListener<T> {
        void onSuccess(T t);
        void onSuccess(T t, int responseCode, String responseContent, String requestRealUrl);
        void onResult(int responseCode, String responseContent, String message);
        void onException(Exception e);
    }

    /**
     * onTimeout fires only on SocketTimeoutException and onRedirect only for codes 300 to 305;
     * OnEventListener is not told about either.
     */
    public interface OnTimeOutOrRedirectListener {
        void onTimeout(int responseCode, String responseContent, String message);
        void onRedirect(int responseCode, String responseContent, String redirectUrl);
    }

    /**
     * Sent verbatim as the Cookie header on each run().
     */
    protected String mCookie;
    /**
     * 后台接口需要POST的参数，通过输出流发送到服务端
     */
    protected ConcurrentHashMap<String, String> mPostBodies;
    /**
     * Charset that URLEncoder uses for both query values and form values.
     */
    protected String mUpEncode = "UTF-8";
    /**
     * Charset for decoding the response in stream2String, and in run() also for turning the form
     * body into bytes.
     */
    protected String mDownEncode = "UTF-8";
    private OnEventListener listener;
    private OnTimeOutOrRedirectListener onTimeOutOrRedirectListener;
    /**
     * When true, onSuccess gets the four-argument form, which adds the raw response text and the
     * requested URL.
     */
    private boolean mIsUploadExce;

    /**
     * Each constructor writes the same three default headers into the shared static map,
     * re-creating the map if clearRequestProperties set it to null.
     */
    public HttpTaskRunner() {

        setRequestProperty(
                "connection",
                "Keep-Alive");
        setRequestProperty(
                "user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        setRequestProperty("accept", "*/*");
    }

    //Through for run-time type casting at polymorphism 泛型能够注册并反序列化到正确的Entity实体
    public HttpTaskRunner(Type entityType) {
        mEntityType = entityType;
        setRequestProperty(
                "connection",
                "Keep-Alive");
        setRequestProperty(
                "user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        setRequestProperty("accept", "*/*");
    }

    //Through for run-time type casting at polymorphism 泛型能够注册并反序列化到正确的Entity实体
    public HttpTaskRunner(Type entityType, boolean isUploadExce) {
        mEntityType = entityType;
        mIsUploadExce = isUploadExce;
        setRequestProperty(
                "connection",
                "Keep-Alive");
        setRequestProperty(
                "user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        setRequestProperty("accept", "*/*");
    }

    /**
     * mUrlSubjoin是一个Map,真正提交数据时会变成ulr？key=value&key1=value1
     */
    public void clearUrlSubjoins() {
        if (mUrlSubjoin != null) {
            mUrlSubjoin.clear();
        }
    }

    /**
     * Empty hook that urlSubjoin calls after clearing the map. Values added with putUrlSubjoin
     * before run() are wiped at request time, so query parameters have to be added from an
     * override of this method.
     */
    public void putUrlSubjoins() {
    }

    /**
     * Returns null when the hook adds nothing or when encoding throws, and makeRequestUrl then
     * uses mUrl unchanged.
     */
    public String urlSubjoin() {
        clearUrlSubjoins();
        putUrlSubjoins();
        StringBuffer buffer = new StringBuffer();
        if (mUrlSubjoin == null || mUrlSubjoin.size() == 0)
            return null;
        try {
            // Order follows ConcurrentHashMap iteration, not insertion. Example: a="1 2" and b="x"
            // in UTF-8 give a=1+2&b=x, possibly with the pairs swapped. Keys are not encoded.
            Iterator iter = mUrlSubjoin.entrySet().iterator(); // 获得映射实体的迭代器
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next(); // 从迭代器获得映射实体
                buffer.append(entry.getKey().toString());
                buffer.append("=");
                buffer.append(URLEncoder.encode(entry.getValue().toString(),
                        mUpEncode));
                buffer.append("&");
            }

            // Drops the trailing ampersand left by the loop. The buffer cannot be empty here
            // because the map had at least one entry.
            if (buffer.length() > 0)
                buffer = buffer.deleteCharAt(buffer.length() - 1);
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Numeric overloads convert with String.valueOf, so the double 3 becomes "3.0" while the int 3
     * becomes "3".
     */
    public void putUrlSubjoin(String key, double value) {
        putUrlSubjoin(key, String.valueOf(value));
    }

    public void putUrlSubjoin(String key, long value) {
        putUrlSubjoin(key, String.valueOf(value));
    }

    public void putUrlSubjoin(String key, int value) {
        putUrlSubjoin(key, String.valueOf(value));
    }

    public void putUrlSubjoin(String key, String value) {
        // An empty key or a null value is ignored silently. An empty string value is kept and
        // yields "key=" in the query.
        if (TextUtils.isEmpty(key) || null == value)
            return;

        if (mUrlSubjoin == null)
            mUrlSubjoin = new ConcurrentHashMap<String, String>();
        mUrlSubjoin.put(key, value);
    }

    public void clearBody() {
        if (mPostBodies != null)
            mPostBodies.clear();
    }

    /**
     * Empty hook that encodedBody calls after clearBody. As with the query, body values must be
     * added from an override of this method, or they are cleared before sending.
     */
    public void putBodies() {
    }

    /**
     * Request to add body
     */
    public void putPostBody(String key, long value) {
        putPostBody(key, String.valueOf(value));
    }

    /**
     * Request to add body
     */
    public void putPostBody(String key, int value) {
        putPostBody(key, String.valueOf(value));
    }

    /**
     * Request to add body
     */
    public void putPostBody(String key, String value) {
        if (TextUtils.isEmpty(key) || null == value)
            return;

        if (mPostBodies == null)
            mPostBodies = new ConcurrentHashMap<String, String>();
        mPostBodies.put(key, value);
    }

    /**
     * Produces the body in the same key=value&key=value form as urlSubjoin. A null result, from no
     * entries or an encoding failure, means run() writes no body and sets no Content-Length.
     */
    private String encodedBody() {
        clearBody();
        putBodies();
        StringBuffer buffer = new StringBuffer();
        if (mPostBodies == null || mPostBodies.size() == 0)
            return null;
        try {
            Iterator iter = mPostBodies.entrySet().iterator(); // 获得映射实体的迭代器
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next(); // 从迭代器获得映射实体
                buffer.append(entry.getKey().toString());
                buffer.append("=");
                buffer.append(URLEncoder.encode(entry.getValue().toString(),
                        mUpEncode));
                buffer.append("&");
            }

            if (buffer.length() > 0)
                buffer = buffer.deleteCharAt(buffer.length() - 1);
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 各种通用请求参数设置
     */
    public static void setRequestProperty(String propertyKey,
                                          String propertyValue) {
        // The map is created lazily, and a later call with the same key replaces the earlier value
        // for all instances.
        if (mRequestProperties == null)
            mRequestProperties = new HashMap<String, String>();
        mRequestProperties.put(propertyKey, propertyValue);
    }

    public static void clearRequestProperties() {
        if (mRequestProperties != null) {
            mRequestProperties.clear();
        }
        // After this, the next constructor call re-creates the map holding only the three default
        // headers.
        mRequestProperties = null;
    }

    private String makeRequestUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(mUrl);
        String str = urlSubjoin();
        if (!TextUtils.isEmpty(str)) {
            if (sb.toString().endsWith("?")) {
                sb.append(str);
            } else {
                sb.append("?").append(str);
            }
        }
        LogProxy.i(TAG, "makeRequestUrl() >>> remotePath : " + sb.toString());
        return sb.toString();
    }

    @Override
    public void run() {
        LogProxy.d(TAG, "run() >>><<< ");
        // The URL is computed once here. A redirect only changes mUrl, so following it requires
        // another run().
        String remotePath = makeRequestUrl();
        InputStream responseStream = null;
        String responseContent = null;
        DataOutputStream dataOutputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(remotePath);
            LogProxy.d(TAG, "run() >>> real remotePath is :  " + url);
            // HTTPS connections get DO_NOT_VERIFY as hostname verifier; plain HTTP connections are
            // used as opened.
            if (url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(DO_NOT_VERIFY);
                connection = https;
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            // If the static map is null here, this throws NullPointerException, which the
            // dedicated handler below reports through onException.
            Set<Map.Entry<String, String>> entrys = mRequestProperties
                    .entrySet();
            for (Map.Entry<String, String> entry : entrys)
                connection.setRequestProperty(entry.getKey(), entry.getValue());

            connection.setUseCaches(false);
            // Automatic redirects are off so that 3xx codes reach the branch below and are
            // reported through onRedirect.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Cookie", mCookie);
            LogProxy.d(TAG, "run() >>> cookie : " + mCookie);
            // Both the connect and read limits are 30 seconds; expiry raises the
            // SocketTimeoutException handled below.
            connection.setConnectTimeout(TIME_OUT_DELAY);
            connection.setReadTimeout(TIME_OUT_DELAY);
            byte[] postData = null;
            // setDoOutput and setRequestMethod must come before connect(). Only POST changes the
            // method, so every other value of mMethod goes out as GET.
            if (mMethod.equals(HTTP_POST)) {
                connection.setDoOutput(true);
                try {
                    connection.setRequestMethod(mMethod);
                    String param = encodedBody();
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            // Bytes use mDownEncode and fall back to the platform charset if that
                            // name is unsupported. Content-Length is the byte count, so "k=v"
                            // gives 3.
                            postData = param.getBytes(mDownEncode);
                        } catch (UnsupportedEncodingException e) {
                            postData = param.getBytes();
                        }
                        connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
                    }
                } catch (ProtocolException e) {
                    // A rejected method name is only logged, and the request continues with the
                    // connection's current method.
                    LogProxy.e(TAG, e.toString());
                }
            }
            connection.connect();
            // The body is written after connect(), only for POST with a non-empty encoded body.
            if (mMethod.equals(HTTP_POST) && null != postData) {
                dataOutputStream = new DataOutputStream(connection
                        .getOutputStream());
                dataOutputStream.write(postData);
                dataOutputStream.flush();
                dataOutputStream.close();
            }

            int responseCode = connection.getResponseCode();
            LogProxy.i(TAG, "run() >>> responseCode : "
                    + responseCode);
            // In every branch, resources are released through finallyMethod before any callback
            // runs.
            if (200 == responseCode) {
                responseStream = connection.getInputStream();
                if (null != responseStream) {
                    responseContent = stream2String(responseStream);
                    finallyMethod(responseStream, dataOutputStream, connection);
                    LogProxy.i(TAG, "run() >>><<< responseContent : "
                            + responseContent);
                    if (!TextUtils.isEmpty(responseContent)) {
                        if (null != listener) {
                            // mIsUploadExce selects the four-argument onSuccess, which also
                            // carries the raw text and the URL actually requested.
                            if (mIsUploadExce) {
                                listener.onSuccess(JsonProxy
                                        .instance().fromJson(
                                                responseContent, mEntityType), responseCode, responseContent, remotePath);
                            } else {
                                listener.onSuccess(JsonProxy
                                        .instance().fromJson(
                                                responseContent, mEntityType));
                            }
                        }
                    } else {
                        // A 200 whose body reads as empty reaches onResult rather than onSuccess.
                        if (null != listener) {
                            listener.onResult(responseCode, responseContent,
                                    "responseContent is null or empty");
                        }
                    }
                } else {
                    LogProxy.i(TAG, "run() >>><<< responseContent is null");
                    finallyMethod(responseStream, dataOutputStream, connection);
                    if (null != listener) {
                        listener.onResult(responseCode, null,
                                "responseStream is null");
                    }
                }
            } else if (300 <= responseCode && responseCode <= 305) {//httpcode 300~305表示重定向请求
                // Codes 300 to 305 count as redirects, while 306 and above fall to the last
                // branch. A non-empty Location replaces mUrl for the next run(); otherwise mUrl
                // stays and onRedirect receives the null or empty value.
                final String redirectUrl = connection.getHeaderField("Location");
                finallyMethod(null, dataOutputStream, connection);
                if (!TextUtils.isEmpty(redirectUrl)) {
                    mUrl = redirectUrl;
                }
                if (onTimeOutOrRedirectListener != null) {
                    onTimeOutOrRedirectListener.onRedirect(responseCode, null, redirectUrl);
                    LogProxy.e(TAG, "run() >>><<< Redirection:" + responseCode
                            + ",redirectUrl=" + redirectUrl + ",responseContent="
                            + responseContent);
                }
            } else {
                // Every other code, such as 201 or 404, reads the body and reports through
                // onResult. If reading throws, the generic handler reports onException instead.
                responseStream = connection.getInputStream();
                if (null != responseStream) {
                    responseContent = stream2String(responseStream);
                    finallyMethod(responseStream, dataOutputStream, connection);
                    if (TextUtils.isEmpty(responseContent)) {
                        if (null != listener) {
                            listener.onResult(responseCode, responseContent,
                                    "responseContent is null or empty");
                        }
                    } else {
                        if (null != listener) {
                            listener.onResult(responseCode, responseContent,
                                    "unexpected responseCode");
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onResult(responseCode, null,
                                "responseStream is null");
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // The timeout callback passes -1 as the code and the requested URL in the
            // responseContent position.
            LogProxy.e(TAG, "run() >>><<< SocketTimeoutException : "
                    + e);
            //执行请求超时回调
            finallyMethod(responseStream, dataOutputStream, connection);
            if (onTimeOutOrRedirectListener != null) {
                onTimeOutOrRedirectListener.onTimeout(-1, remotePath, "server timeout");
            }
        } catch (NullPointerException e) {
            // Handled the same way as the generic case, but logged under its own label.
            LogProxy.e(TAG, "run() >>><<< NullPointerException : " + e);
            finallyMethod(responseStream, dataOutputStream, connection);
            if (null != listener)
                listener.onException(e);
        } catch (Exception e) {
            // Exceptions thrown by a listener callback also land here, so the same listener can
            // receive onException after its own onSuccess or onResult failed.
            LogProxy
                    .e(TAG, "run() >>><<< Exception::" + e);
            finallyMethod(responseStream, dataOutputStream, connection);
            if (null != listener)
                listener.onException(e);
        }

        LogProxy.d(TAG, "run() <<< ");
    }

    /**
     * Any argument may be null. A failed close is logged and does not prevent the disconnect that
     * follows.
     */
    public void finallyMethod(InputStream responseStream,
                              DataOutputStream dataOutputStream, HttpURLConnection connection) {
        if (null != responseStream) {
            try {
                responseStream.close();
            } catch (IOException e) {
                LogProxy.e(TAG, "finallyMethod() >>> responseStream IOException: ", e);
            }
        }
        if (null != dataOutputStream) {
            try {
                dataOutputStream.close();
            } catch (IOException e) {
                LogProxy.e(TAG, "finallyMethod() >>> dataOutputStream IOException: ", e);
            }
        }
        if (null != connection)
            connection.disconnect();
    }

    /**
     * Lines are rejoined with "\n" and no trailing newline, so "a\r\nb\n" becomes "a\nb" and a
     * body of one empty line becomes "".
     */
    private String stream2String(InputStream inputStream) throws IOException,
            NullPointerException {
        if (inputStream == null) {
            throw new NullPointerException();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(
                inputStream, mDownEncode));
        StringBuffer buffer = new StringBuffer();
        String line = in.readLine();
        while (line != null) {
            buffer.append(line);
            line = in.readLine();
            if (line != null) {
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    /**
     * The raw type means onSuccess receives whatever JsonProxy produced for mEntityType,
     * unchecked.
     */
    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * 设置超时的监听器监控
     */
    public void setOnTimeOutOrRedirectListener(OnTimeOutOrRedirectListener onTimeOutOrRedirectListener) {
        this.onTimeOutOrRedirectListener = onTimeOutOrRedirectListener;
    }

    //信任https
    private static void trustAllHosts() {
        TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[] {};
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                LogProxy.i("trustAllHosts", "checkClientTrusted");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                LogProxy.i("trustAllHosts", "checkServerTrusted");
            }
        }};

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Delegates to the platform's default hostname check
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on every call, so a later
            // HttpsURLConnection.setDefaultHostnameVerifier also changes this check.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };
}

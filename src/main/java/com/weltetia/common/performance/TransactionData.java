/*
 * Holds the timing, size and status values of one network request and reports them either as a
 * text dump (toString) or as a map of strings (data2HashMap). Values arrive mostly through the
 * long constructor, with a few setters for later phases, network type and content type. Both
 * outputs first call replaceUrlHost. When a non-empty host differs from the url's host, that call
 * rewrites the url field in place and records the old host, so the url seen after the first output
 * call may differ from the one passed in. data2HashMap also assigns a fresh sessionId each time
 * and derives some durations from the stored ones.
 */
package com.weltetia.common.performance;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the timing and status information of a single network request
 * and converts it to a HashMap via data2HashMap.
 */
public class TransactionData {
    /**
     * Overwritten by data2HashMap with a newly created id on every call, so a value assigned
     * beforehand never reaches the map.
     */
    public String sessionId;
    private String url;
    private String requestIdentity;

    private int requestCostTime;
    private int requestPrepareTime;

    private int dnsElapse;

    /**
     * These three public defaults go into the map unchanged under the keys netType, typeId and
     * chId. Callers may reassign them before calling data2HashMap.
     */
    public String netType = "networkInfo";
    public String typeId = "1";
    public String chId = "6";

    private int statusCode;
    /**
     * No setter or constructor argument touches this, so both outputs always report this fixed
     * value.
     */
    private String libType = "OkHttp";

    /**
     * Starts as an empty string, so the map gets "" rather than null unless the setter is passed
     * null.
     */
    private String hostIpAddress = "";

    public int errorCode;
    private long bytesSent;
    private long bytesReceived;

    private String formattedUrlParams;
    private PerfUtils.RequestMethodType requestMethod;

    private int tcpHandShakeTime;
    private int sslHandShakeTime;

    private int firstPacketPeriod;
    private int totalPackageTime;

    public void setSslHandShakeTime(int sslHandShakeTime) {
        this.sslHandShakeTime = sslHandShakeTime;
    }

    public void setDnsElapse(int dnsElapse) {
        this.dnsElapse = dnsElapse;
    }

    private String toUrl(String url) {
        int n = url.indexOf("?");
        // A ";" is looked for only when there is no "?", so "?" takes priority even if a ";" comes
        // earlier.
        if (n < 0) {
            n = url.indexOf(";");
        }

        if (n < 0) {
            n = url.length();
        }
        return url.substring(0, n);
    }

    public String getUrl() {
        return url;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Set only by the constructor. data2HashMap sums the two into getTime, while toString prints
     * them separately.
     */
    private int requestHeadersTime;
    private int requestBodyTime;

    public void setHostIpAddress(String hostIpAddress) {
        this.hostIpAddress = hostIpAddress;
    }

    private String contentType;
    private String errorMessage;

    /**
     * Reported in the map as "1" or "0" rather than "true" or "false".
     */
    private boolean errorTag;

    /**
     * When non-empty, replaceUrlHost puts this host into the url in place of the url's own host.
     */
    private String host;

    /**
     * Stores every argument as given, with no checks. totalPackageTime and networkType are not
     * parameters and stay 0 and null until their setters run, while isIpConnected and originUrlIp
     * change only through replaceUrlHost.
     */
    public TransactionData(String url, String requestIdentity,  int requestCostTime,
                           int statusCode, int errorCode,
                           long bytesSent, long bytesReceived, String formattedUrlParams,
                           PerfUtils.RequestMethodType requestMethod,
                           int dnsElapse,
                           int tcpHandShakeTime,
                           int sslHandShakeTime,
                           int firstPacketPeriod,
                           int requestPrepareTime,
                           int requestHeadersTime,
                           int requestBodyTime,
                           String contentType,
                           String errorMessage,
                           boolean errorTag,
                           String host
    ) {
        this.url = url;
        this.requestIdentity = requestIdentity;
        this.requestCostTime = requestCostTime;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.formattedUrlParams = formattedUrlParams;
        this.requestMethod = requestMethod;

        this.dnsElapse = dnsElapse;

        this.tcpHandShakeTime = tcpHandShakeTime;
        this.sslHandShakeTime = sslHandShakeTime;

        this.firstPacketPeriod = firstPacketPeriod;

        this.requestPrepareTime = requestPrepareTime;

        this.requestHeadersTime = requestHeadersTime;
        this.requestBodyTime = requestBodyTime;

        this.contentType = contentType;
        this.errorMessage = errorMessage;

        this.errorTag = errorTag;
        this.host = host;

    }

    public void setTcpHandShakeTime(int tcpHandShakeTime) {
        this.tcpHandShakeTime = tcpHandShakeTime;
    }

    public void setFirstPacketPeriod(int firstPacketPeriod) {
        this.firstPacketPeriod = firstPacketPeriod;
    }

    public void setTotalPackageTime(int totalPackageTime) {
        this.totalPackageTime = totalPackageTime;
    }

    public int getSslHandShakeTime() {
        return sslHandShakeTime;
    }

    public int getRequestCostTime() {
        return requestCostTime;
    }

    public int getTcpHandShakeTime() {
        return tcpHandShakeTime;
    }

    public int getFirstPacketPeriod() {
        return firstPacketPeriod;
    }

    public int getDnsElapse() {
        return dnsElapse;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Written only by replaceUrlHost when it rewrites the url. Until then they are false and null,
     * and they appear only in toString, not in the map.
     */
    private boolean isIpConnected;
    private String originUrlIp;
    private String networkType;

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // Calling toString rewrites the url field as a side effect, so logging the object before
        // data2HashMap already changes the stored url. A second call finds the hosts equal and
        // changes nothing.
        replaceUrlHost();
        String urlResule = "\n url:" + this.url;
        String requestIdentitytResule = "\n requestIdentity:" + this.requestIdentity;
        String requestPrepareTimeResult = "\n requestPrepareTime:" + this.requestPrepareTime;


        String dnsLookupResult = "\n dns lookup time :" + this.dnsElapse;
        String tcpHandshakeResult = "\n tcp handshake time :" + this.tcpHandShakeTime;
        String sslhandshakeResult = "\n ssl handshake time :" + this.sslHandShakeTime;

        String requestHeadersTimeResult = "\n request HeadersTime time :" + this.requestHeadersTime;
        String requestBodyTimeResult = "\n request BodyTime time :" + this.requestBodyTime;

        String firstPacketPeriodResult = "\n first packaged time :" + this.firstPacketPeriod;
        String totalPackageTimeResult = "\n total packaged time :" + this.totalPackageTime;
        String requestCostTimeResult = "\n total time:" + this.requestCostTime;

        // Sums seven phase durations, leaving out firstPacketPeriod and requestCostTime. For
        // example, 5+20+30+40+2+3+100 gives 200, printed beside total time so the two can be
        // compared.
        int countTime = (requestPrepareTime + dnsElapse + tcpHandShakeTime + sslHandShakeTime + requestHeadersTime + requestBodyTime + totalPackageTime);
        String count = "\n count time : " + countTime;

        String statusCode = "\n statusCode:" + this.statusCode;
        String libTypeResult = "\n httplibtype:" + this.libType;
        String errorCodeResult = "\n errorCode:" + this.errorCode;
        String bytesSentResult = "\n byteSent:" + this.bytesSent;
        String bytesReceivedResult = "\n bytesRecieved:" + this.bytesReceived;
        String formattedUrlParamsResult = "\n formattedUrlParams:" + this.formattedUrlParams;
        String requestMethodResult = "\n requestmethodtype:" + this.requestMethod;
        String hostIpAddressResult = "\n hostIpAddress :" + this.hostIpAddress;
        String contentTypeResult = "\n contentType : " + this.contentType;
        String networkTypeResult = "\n networkType : " + this.networkType;

        String errorTagResult = "\n errorTag : " + this.errorTag;
        String hostResult = "\n host : " + this.host;
        String errorMessageResult = "\n errorMessage : " + this.errorMessage;

        String isIpConnectedResult = "\n isIpConnected : " + this.isIpConnected;
        String originUrlIpResult = "\n originUrlIp : " + this.originUrlIp;


        return urlResule + requestIdentitytResule + requestPrepareTimeResult + dnsLookupResult +
                tcpHandshakeResult + sslhandshakeResult + requestHeadersTimeResult + requestBodyTimeResult +
                firstPacketPeriodResult + totalPackageTimeResult + requestCostTimeResult + count + statusCode +
                libTypeResult + errorCodeResult + bytesSentResult + bytesReceivedResult + formattedUrlParamsResult +
                requestMethodResult + hostIpAddressResult + contentTypeResult + networkTypeResult + errorTagResult
                + hostResult + errorMessageResult + isIpConnectedResult + originUrlIpResult;
    }

    /**
     * Every value is stored as a string. Fields put directly (url, requestIdentity, contentType,
     * networkType, hostIpAddress) may be null, while those passed through String.valueOf become
     * the text "null". Any exception is printed and the map filled so far is returned.
     */
    public HashMap<String, String> data2HashMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // A new id is created on each call, so two maps built from the same object carry different
        // session ids.
        sessionId = PerfUtils.SessionIdCreator.create();

        try {
            map.put("sessionId", sessionId);
            map.put("netType", netType);
            map.put("typeId", typeId);
            map.put("chId", chId);
            // The url is stored after replaceUrlHost runs, so the map keeps the url with the
            // configured host. this.url itself is rewritten by the call above.
            replaceUrlHost();
            map.put("url", url);
            map.put("requestIdentity", requestIdentity);
            map.put("totalTime", String.valueOf(requestCostTime));
            map.put("taskTime", String.valueOf(requestPrepareTime));
            map.put("dnsLookupTime", String.valueOf(dnsElapse));
            map.put("tcpHandshakeTime", String.valueOf(tcpHandShakeTime));
            map.put("sslHandshakeTime", String.valueOf(sslHandShakeTime));
            // The headers and body times are reported as one value. For example, 12 and 30 give
            // "42".
            map.put("getTime", String.valueOf(requestHeadersTime + requestBodyTime));
            map.put("firstPackageTime", String.valueOf(firstPacketPeriod));
            // Derived as total minus first. Total 100 and first 35 give "65". If
            // setTotalPackageTime was never called, the total is 0, so a first of 35 gives "-35".
            map.put("remainingPackageTime", String.valueOf((totalPackageTime - firstPacketPeriod)));


            map.put("statusCode", String.valueOf(statusCode));
            map.put("libType", String.valueOf(libType));
            map.put("errorCode", String.valueOf(errorCode));
            // A null errorMessage becomes the four-character string "null" here, unlike
            // contentType below, which is stored as a real null.
            map.put("errorMessage", String.valueOf(errorMessage));
            map.put("byteSent", String.valueOf(bytesSent));
            map.put("bytesRecieved", String.valueOf(bytesReceived));
            map.put("requestMethodType", String.valueOf(requestMethod));

            map.put("contentType", contentType);
            map.put("networkType", networkType);
            map.put("hostIpAddress", hostIpAddress);
            // The time is read when the map is built, not when the request ran.
            map.put("occurTime", PerfUtils.TimeUtil.getCurrentMicrosecond());

            map.put("errorTag", String.valueOf((errorTag?1:0)));
            map.put("host", String.valueOf(host));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    // Puts the configured host into the url and keeps the url's original host as originUrlIp
    private void replaceUrlHost(){
        // A null or empty host skips the whole rewrite, leaving the url and both flags untouched.
        if (!TextUtils.isEmpty(host)) {
            try {
                // A url that java.net.URL cannot parse throws MalformedURLException, which is
                // caught below with nothing changed.
                URL myURL = new URL(url);
                String oldHost = myURL.getHost();
                if (!TextUtils.equals(oldHost, host)) {
                    // String.replaceFirst swaps only the first "://oldHost" in the url, the one
                    // after the scheme.
                    url = url.replaceFirst(Pattern.quote("://" + oldHost), Matcher.quoteReplacement("://" + host));
                    // Recorded only when a rewrite happens. originUrlIp keeps the host the url had
                    // before the swap.
                    isIpConnected = true;
                    originUrlIp = oldHost;
                }
            } catch (MalformedURLException e) {
                // On a parse failure the url, isIpConnected and originUrlIp keep their previous
                // values.
                e.printStackTrace();
            }
        }
    }
}

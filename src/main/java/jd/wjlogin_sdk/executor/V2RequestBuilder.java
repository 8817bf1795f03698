/*
 * Produces the executors for one login request, with a V2Executor on the channel URL first, then a
 * V1Executor on the service URL. The V2Executor is added only when fallbackEnabled is set, V2 is
 * turned on in ConfigManager, and the debug model is not 1. Both executors share the timeout,
 * payload, retry count and secure flag set through the chained setters, so the list holds one or
 * two entries.
 */
package jd.wjlogin_sdk.executor;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.DevelopType;
import jd.wjlogin_sdk.config.ConfigManager;
import jd.wjlogin_sdk.net.RequestConfig;
import jd.wjlogin_sdk.net.builder.RequestBuilder2;
import jd.wjlogin_sdk.util.url.ServiceNames;

public class V2RequestBuilder extends RequestBuilderBase {
    boolean fallbackEnabled;
    int timeout;
    byte[] payload;
    int retryCount;
    boolean secure;
    String serviceName;
    String channel;
    public V2RequestBuilder(LoginContext context) {
        super(context);
        this.fallbackEnabled = true;
        this.timeout = 15000;
        this.retryCount = 1;
        this.secure = true;
        // serviceName serves the V1 executor and can be replaced through setServiceName; channel
        // serves the V2 executor and has no setter.
        this.serviceName = ServiceNames.getUrl("applogin_v2");
        this.channel = ServiceNames.getV2Url("applogin");
    }

    public V2RequestBuilder setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }

    public V2RequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public V2RequestBuilder setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
        return this;
    }

    public V2RequestBuilder setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public V2RequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    List<Executor2> buildExecutors() {
        ArrayList<Executor2> executors = new ArrayList<Executor2>();
        addExecutors(executors);
        return executors;
    }


    private void addExecutors(List<Executor2> executors) {
        // All three conditions must hold; for example, fallback and V2 both enabled with debug
        // model 1 yields only the V1 executor.
        if (this.fallbackEnabled && ConfigManager.getInstance().isV2Enabled() && 1 != DevelopType.getDebugModel()) {
            // setVersion(2) applies only to this request; the V1 request below leaves the version
            // unset.
            RequestConfig request = (new RequestBuilder2()).setUrl(this.channel).setTimeout(this.timeout).setBody(this.payload).setRetryCount(this.retryCount).setSecure(this.secure).setVersion(2).build();
            Executor2 executor = new V2Executor(request, this.serviceId, this.subId);
            executors.add(executor);
        }
        // Added unconditionally and after any V2 entry, so the last entry in the list is always
        // the V1 executor.
        RequestConfig networkRequest = (new RequestBuilder2()).setUrl(this.serviceName).setTimeout(this.timeout).setBody(this.payload).setRetryCount(this.retryCount).setSecure(this.secure).build();
        Executor2 executor2 = new V1Executor(networkRequest, this.serviceId, this.subId);
        executors.add(executor2);
    }
}

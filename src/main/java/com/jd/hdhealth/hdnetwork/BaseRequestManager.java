/*
 * Builds one HTTP request and sends it through a shared async pool. A subclass supplies the host,
 * and the constructors join it with an optional sub path to form the URL of a single HttpSetting.
 * Chained setters then fill that setting, and request hands it to the pool. When
 * CustomApiInterceptManager is enabled, the caller's listener is wrapped so that each end or error
 * result is also recorded with the function id, the JSON params, the code, the body and a
 * millisecond timestamp. Every setter writes into the same setting, so all setters must run before
 * request, and a second request call submits that same object again.
 */
package com.jd.hdhealth.hdnetwork;

import android.text.TextUtils;

import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.Map;

public abstract class BaseRequestManager {

    /**
     * api编号
     */
    public static final String APP_ID = "appid";


    private HttpSetting mHttpSetting;

    public BaseRequestManager() {
        init("",new HttpSetting());
    }

    public BaseRequestManager(String subUrl) {
        init(subUrl,new HttpSetting());
    }

    public BaseRequestManager(HttpSetting httpSetting) {
        init("",httpSetting);
    }

    public BaseRequestManager(String subUrl, HttpSetting httpSetting) {
        init(subUrl,httpSetting);
    }

    protected void init(String subUrl,HttpSetting httpSetting){
        if(httpSetting==null){
            throw new NullPointerException("HttpSetting 不能为空");
        }
        mHttpSetting = httpSetting;
        mHttpSetting.setUrl(getHost() + (TextUtils.isEmpty(subUrl) ? "" : subUrl));
    }

    /**
     * Supplies the prefix of every URL this manager builds, and is read once per init call.
     */
    protected abstract String getHost();

    public BaseRequestManager setBusinessLayerCheckSwitch(boolean enable){
        mHttpSetting.setBusinessLayerCheckSwitch(enable);
        return this;
    }

    public BaseRequestManager setPost(boolean isPost) {
        mHttpSetting.setPost(isPost);
        return this;
    }

    public BaseRequestManager setFunctionId(String functionId) {
        mHttpSetting.setFunctionId(functionId);
        return this;
    }

    public BaseRequestManager setHeaderMap(Map<String, String> headerMap) {
        mHttpSetting.setHeaderMap(headerMap);
        return this;
    }

    /**
     * Merges into the existing header map, where a key already present takes the new value. If
     * there is no map yet, the passed map itself is set as the header map.
     */
    public BaseRequestManager putHeaderMap(Map<String, String> headerMap) {
        if (mHttpSetting.getHeaderMap() != null) {
            mHttpSetting.getHeaderMap().putAll(headerMap);
        }else{
            mHttpSetting.setHeaderMap(headerMap);
        }
        return this;
    }

    /**
     * 设置appId
     */
    public BaseRequestManager setAppId(String appId) {
        mHttpSetting.setAppId(appId);
        return this;
    }

    /**
     * 设置签名秘钥
     */
    public BaseRequestManager setSecretKey(String secretKey) {
        mHttpSetting.setSecretKey(secretKey);
        return this;
    }

    public BaseRequestManager putJsonParam(Object object) {
        mHttpSetting.putJsonParam(object);
        return this;
    }

    /**
     * Adds the entries one at a time as JSON params. A null map throws NullPointerException when
     * its entrySet is read, and the same holds for putQueryParms and putMapParams.
     */
    public BaseRequestManager putJsonParams(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            mHttpSetting.putJsonParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public BaseRequestManager putQueryParms(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mHttpSetting.putQueryParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public BaseRequestManager putQueryParm(String key, String value) {
        mHttpSetting.putQueryParam(key, value);
        return this;
    }

    public BaseRequestManager putMapParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mHttpSetting.putMapParams(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public BaseRequestManager putMapParam(String key, String value) {
        mHttpSetting.putMapParams(key, value);
        return this;
    }

    /**
     * When interception is off, the caller's listener is attached unchanged. When it is on, the
     * wrapper forwards each callback only if the listener implements the matching HttpGroup
     * sub-interface. So a listener that implements only OnEndListener receives only onEnd, and a
     * null listener receives nothing, since instanceof is false for null.
     */
    public HttpRequest request(final HttpGroup.HttpTaskListener listener) {
        if(!CustomApiInterceptManager.getInstance().isEnable()){
            mHttpSetting.setListener(listener);
            HttpGroupUtils.createNewSettings();
            return HttpGroupUtils.getHttpGroupaAsynPool().add(mHttpSetting);
        }else{
            mHttpSetting.setListener(new IOnAllListener() {
                @Override
                public void onEnd(HttpResponse httpResponse) {
                    if(listener instanceof HttpGroup.OnEndListener){
                        ((HttpGroup.OnEndListener)listener).onEnd(httpResponse);
                    }
                    // The result is recorded after the caller's onEnd returns. The code and the
                    // timestamp become strings through concatenation.
                    CustomApiInterceptManager.getInstance().appendResponse(mHttpSetting.getFunctionId(),mHttpSetting.getJsonParamsString(),
                            httpResponse.getCode()+"",httpResponse.getString(),System.currentTimeMillis()+"");
                }

                @Override
                public void onError(HttpError error) {
                    if(listener instanceof HttpGroup.OnErrorListener){
                        ((HttpGroup.OnErrorListener)listener).onError(error);
                    }
                    // A null error is still forwarded to an OnErrorListener but is not recorded.
                    // When the error carries no response, the recorded body is an empty string.
                    if(error!=null){
                        CustomApiInterceptManager.getInstance().appendResponse(mHttpSetting.getFunctionId(),mHttpSetting.getJsonParamsString(),
                                error.getJsonCode()+"",error.getHttpResponse()!=null?error.getHttpResponse().getString():"",System.currentTimeMillis()+"");
                    }
                }

                @Override
                public void onProgress(int progess, int max) {
                    if(listener instanceof HttpGroup.OnProgressListener){
                        ((HttpGroup.OnProgressListener)listener).onProgress(progess,max);
                    }
                }

                @Override
                public void onStart() {
                    if(listener instanceof HttpGroup.OnStartListener){
                        ((HttpGroup.OnStartListener)listener).onStart();
                    }
                }

                @Override
                public void onReady(HttpGroup.HttpSettingParams paramObj) {
                    if(listener instanceof HttpGroup.OnReadyListener){
                        ((HttpGroup.OnReadyListener)listener).onReady(paramObj);
                    }
                }
            });
            HttpGroupUtils.createNewSettings();
            return HttpGroupUtils.getHttpGroupaAsynPool().add(mHttpSetting);
        }
    }

    /**
     * Unlike the HttpTaskListener overload, this one adds the setting to the pool without first
     * calling HttpGroupUtils.createNewSettings. Its wrapper uses null checks instead of interface
     * checks, because CustomOnAllListener already declares every callback.
     */
    public HttpRequest request(final HttpGroup.CustomOnAllListener listener) {
        if(!CustomApiInterceptManager.getInstance().isEnable()){
            mHttpSetting.setListener(listener);
            return HttpGroupUtils.getHttpGroupaAsynPool().add(mHttpSetting);
        }else{
            mHttpSetting.setListener(new IOnAllListener() {
                @Override
                public void onEnd(HttpResponse httpResponse) {
                    if(listener!=null){
                        listener.onEnd(httpResponse);
                    }
                    CustomApiInterceptManager.getInstance().appendResponse(mHttpSetting.getFunctionId(),mHttpSetting.getJsonParamsString(),
                            httpResponse.getCode()+"",httpResponse.getString(),System.currentTimeMillis()+"");
                }

                @Override
                public void onError(HttpError error) {
                    if(listener!=null){
                        listener.onError(error);
                    }
                    if(error!=null){
                        CustomApiInterceptManager.getInstance().appendResponse(mHttpSetting.getFunctionId(),mHttpSetting.getJsonParamsString(),
                                error.getJsonCode()+"",error.getHttpResponse()!=null?error.getHttpResponse().getString():"",System.currentTimeMillis()+"");
                    }
                }

                @Override
                public void onProgress(int progess, int max) {
                    if(listener!=null){
                        listener.onProgress(progess,max);
                    }
                }

                @Override
                public void onStart() {
                    if(listener!=null){
                        listener.onStart();
                    }
                }

                // The wrapper's onReady does nothing, so the caller's onReady is not reached while
                // interception is on.
                @Override
                public void onReady(HttpGroup.HttpSettingParams paramObj) {

                }
            });
            return HttpGroupUtils.getHttpGroupaAsynPool().add(mHttpSetting);
        }
    }

    /**
     * Returns the live setting, not a copy, so changes made through it apply to the next request
     * call.
     */
    public HttpSetting getHttpSetting() {
        return mHttpSetting;
    }
}

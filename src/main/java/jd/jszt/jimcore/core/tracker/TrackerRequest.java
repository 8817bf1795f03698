/*
 * Builds and sends the tracker GET request and parses its JSON reply into nested Gson maps.
 * execute fills the query parameters, sends the request through HttpProxy using the URL as tag,
 * and passes the outcome to the Callback. cancel cancels by that same tag.
 */
package jd.jszt.jimcore.core.tracker;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.http.HttpProxy;
import jd.jszt.jimcommonsdk.http.HttpRequestParam;
import jd.jszt.jimcommonsdk.http.callback.HttpStringCallback;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.TelephoneUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.utils.AESUtils;

/**
 * tracker请求类
 */
public class TrackerRequest {
    private static final String TAG = "TrackerRequest";
    public String mUrl;
    public String mPin;
    protected Map<String, String> mUrlSubjoin;
    public Callback mCallBack;
    public String mAppID;
    /**
     * tracker回包解析结果
     */
    public LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> mLocate;
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private final CoreNetConfig mNetConfig;

    public TrackerRequest() {
        mNetConfig = JIMServiceCoreRegistry.getCoreNetConfig();
        // Plain http is used only in the test environment, and https everywhere else.
        mUrl = (mNetConfig.isTestEnv() ? HTTP : HTTPS) + mNetConfig.getTrackerUrl();
    }

    private void putUrlSubjoins() {
        if (mUrlSubjoin == null) {
            // ConcurrentHashMap rejects null values. If any value below is null, put throws, the
            // catch skips the rest, and the request is sent with only the parameters added before
            // it.
            mUrlSubjoin = new ConcurrentHashMap<>();
        } else {
            mUrlSubjoin.clear();
        }
        try {
            // The pin is encrypted with the configured tracker key before being sent as
            // aesEncryptUid.
            mUrlSubjoin.put("aesEncryptUid", AESUtils.encrypt(mPin, JIMServiceCoreRegistry.getCoreNetConfig().getTrackerKey()));
            mUrlSubjoin.put("clientVer", TelephoneUtils.getVersionName(BaseCoreApplication.getApplication()));
            mUrlSubjoin.put("clientType", mNetConfig.getTrackerClientType());
            mUrlSubjoin.put("appID", mAppID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearUrlSubjoin() {
        if (mUrlSubjoin != null) {
            mUrlSubjoin.clear();
        }
    }

    public LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> parseExceptVariablesData(String jsonString) {
        LogProxy.d(TAG, "parseExceptVariablesData() called with: jsonString = [" + jsonString + "]");
        try {
            // Parses into a generic map, so each top-level value is whatever Gson produced for it.
            // saveTrackerInfo later casts these values to lists and maps.
            mLocate = (LinkedTreeMap) JsonProxy.instance().fromJson(jsonString, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            LogProxy.e(TAG, "parseExceptVariablesData: ", e);
        }
        // If parsing fails, the value left from an earlier parse on this instance is returned, or
        // null on a fresh request.
        return mLocate;
    }

    public void setCallback(Callback callBack) {
        mCallBack = callBack;
    }

    public void execute() {
        try {
            LogProxy.d(TAG, "execute() called");
            clearUrlSubjoin();
            putUrlSubjoins();
            HttpRequestParam param = new HttpRequestParam();
            // The URL is set as the tag so that cancel, which passes mUrl, can target this
            // request.
            param.setTag(mUrl);
            param.setUrl(mUrl);
            if (mUrlSubjoin != null) {
                for (String key : mUrlSubjoin.keySet()) {
                    param.addParams(key, mUrlSubjoin.get(key));
                }
            }
            HttpProxy.instance().requestGet(param, new HttpStringCallback() {
                @Override
                public void success(String response) {
                    try {
                        // An IOException thrown by onResponse is only printed and never reaches
                        // onFailure.
                        mCallBack.onResponse(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void fail(Exception e) {
                    // The cause is discarded, and onFailure always receives null.
                    mCallBack.onFailure(null);
                }
            });
        } catch (Exception e) {
            // This catch checks for a null callback, while the HTTP callbacks above call it
            // directly.
            if (mCallBack != null) {
                mCallBack.onFailure(null);
            }
        }
    }

    public void cancel() {
        HttpProxy.instance().cancelRequest(mUrl);
    }

    public interface Callback {
        void onFailure(IOException e);

        void onResponse(String string) throws IOException;
    }
}

/*
 * Wraps asynchronous HttpSetting requests in Rx Observables that emit at most one ColorResponse
 * built from the reply's code, success, msg, echo and data fields. Each call builds its
 * HttpSetting inside Observable.create, so nothing is sent until subscription. Every request goes
 * to the configured host with the caller's params plus versionNo. A CustomOnAllListener turns the
 * async end and error callbacks into onNext then onCompleted, or into onError. httpSettingCall
 * decodes data as one cls object, while httpSettingListCall decodes it as a JSON array of cls
 * objects.
 */
package com.jd.dh.common.tools.network

import android.annotation.SuppressLint
import android.text.TextUtils

import com.jd.dh.common.GradleConfig
import com.jd.dh.common.utils.BaseInfoHelper
import com.jd.dh.common.utils.JsonUtils
import com.weltetia.common.network.HttpGroupUtils
import com.weltetia.jdsdk.network.toolbox.HttpError
import com.weltetia.jdsdk.network.toolbox.HttpGroup
import com.weltetia.jdsdk.network.toolbox.HttpResponse
import com.weltetia.jdsdk.network.toolbox.HttpSetting

import java.util.HashMap

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import rx.Observable

object HttpSettingsUtils {
    /**
     * Fallback for a missing or non-numeric code field; the error paths use it to tell a server
     * body that carries a code apart from one that does not.
     */
    private const val invalidCode = -1

    /**
     *
     * 请求后台的HttpSettings请求 （返回JavaBean）
     * @param  functionId String 功能Id（请求类型）
     * @param  cls  Class<T> 指定类型
     * @param params HashMap<String,Any>? = null 不给默认
     * @param isPost Boolean = true 是否POST 不给默认
     * @param isEncryptBody Boolean = true 是否加密 不给默认
     * @return Observable<ColorResponse<T?>> 返回ColorResponse(JD) 可以拿到data
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    @JvmOverloads
    fun <T> httpSettingCall(functionId: String, cls: Class<T>, params: HashMap<String, Any>? = null, isPost: Boolean = true, isEncryptBody: Boolean = true): Observable<ColorResponse<T?>> {
        // Building and queuing happen only when a subscriber attaches, and each new subscription
        // sends a separate request.
        return Observable.create<ColorResponse<T?>> { subscriber ->
            val httpSetting = HttpSetting().apply {
                host = GradleConfig.httpSettingNetworkHost
                setFunctionId(functionId)
                params?.let { putJsonParam(it) }
                // versionNo is added to every request on top of whatever params the caller passed.
                putJsonParam("versionNo", BaseInfoHelper.getAppVersionName())
                encryptBody = isEncryptBody
                setNeedRetryOnBusinessLayer(false)
                post = isPost
                listener = (object : HttpGroup.CustomOnAllListener() {
                    override fun onProgress(progress: Int, max: Int) {}

                    override fun onEnd(httpResponse: HttpResponse?) {
                        try {
                            // A null response emits no item but still completes, so the subscriber
                            // sees an empty stream.
                            httpResponse?.let {
                                val jsonObject = it.jsonObject
                                val code = jsonObject.optInt("code", invalidCode)
                                // success stays null when the field is absent or JSON null,
                                // instead of optBoolean's false, so callers can tell missing apart
                                // from false.
                                val success: Boolean? = if (!jsonObject.isNull("success")) jsonObject.optBoolean("success") else null
                                val msg = jsonObject.optString("msg")
                                val echo = jsonObject.optString("echo")
                                // optString yields an empty string for an absent field, which
                                // leaves data null; any other text is handed to JsonUtils to parse
                                // as cls.
                                val dataStr = jsonObject.optString("data")
                                val data: T? = if (TextUtils.isEmpty(dataStr)) null else JsonUtils.getInstance().fromJson<T>(dataStr, cls)
                                val response = ColorResponse(code, success, msg, echo, data)
                                subscriber.onNext(response)
                            }
                            subscriber.onCompleted()
                        } catch (e: Exception) {
                            subscriber.onError(e)
                        }
                    }

                    override fun onError(error: HttpError?) {
                        error?.let {
                            try {
                                // An error that still has a body is handled like a normal reply
                                // when the body has a code, e.g. code 2 emits ColorResponse(2, …)
                                // then completes. Without a code field it only completes. With no
                                // response at all, the HttpError itself goes to onError.
                                error.httpResponse?.let {
                                    val jsonObject = error.httpResponse.jsonObject
                                    val code = jsonObject.optInt("code", invalidCode)
                                    if (code != invalidCode) {
                                        val success: Boolean? = if (!jsonObject.isNull("success")) jsonObject.optBoolean("success") else null
                                        val msg = jsonObject.optString("msg")
                                        val echo = jsonObject.optString("echo")
                                        val dataStr = jsonObject.optString("data")
                                        val data: T? = if (TextUtils.isEmpty(dataStr)) null else JsonUtils.getInstance().fromJson<T>(dataStr, cls)
                                        val response = ColorResponse(code, success, msg, echo, data)
                                        subscriber.onNext(response)
                                    }
                                    subscriber.onCompleted()
                                } ?: subscriber.onError(error)
                            } catch (e: Exception) {
                                subscriber.onError(e)
                            }
                        }
                    }

                    override fun onStart() {}
                })
            }
            // The request is queued on the asynchronous pool; from here on only the listener
            // callbacks above drive the subscriber.
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting)
        }
    }

    /**
     *
     * 请求后台的HttpSettings请求（返回JavaBean列表）
     * @param  functionId String 功能Id（请求类型）
     * @param  cls  Class<T> 指定类型
     * @param params HashMap<String,Any>? = null 不给默认
     * @param isPost Boolean = true 是否POST 不给默认
     * @param isEncryptBody Boolean = true 是否加密 不给默认
     * @return Observable<ColorResponse<MutableList<T>>> 返回ColorResponse(JD) 可以拿到data
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    @JvmOverloads
    fun <T> httpSettingListCall(functionId: String, cls: Class<T>, params: HashMap<String, Any>? = null, isPost: Boolean = true, isEncryptBody: Boolean = true): Observable<ColorResponse<MutableList<T>>> {
        // Follows the same flow as httpSettingCall, but data is read as a JSON array and each
        // element is converted into one cls object.
        return Observable.create<ColorResponse<MutableList<T>>> { subscriber ->
            val httpSetting = HttpSetting().apply {
                host = GradleConfig.httpSettingNetworkHost
                setFunctionId(functionId)
                params?.let { putJsonParam(it) }
                putJsonParam("versionNo", BaseInfoHelper.getAppVersionName())
                encryptBody = isEncryptBody
                post = isPost
                setNeedRetryOnBusinessLayer(false)
                listener = object : HttpGroup.CustomOnAllListener() {
                    override fun onProgress(progress: Int, max: Int) {}

                    override fun onEnd(httpResponse: HttpResponse?) {
                        try {
                            httpResponse?.let {
                                val jsonObject = it.jsonObject
                                // Unlike the single-object call, a missing code here reads as
                                // optInt's default of 0, not invalidCode.
                                val code = jsonObject.optInt("code")
                                val success: Boolean? = if (!jsonObject.isNull("success")) jsonObject.optBoolean("success") else null
                                val msg = jsonObject.optString("msg")
                                val echo = jsonObject.optString("echo")
                                // When getJSONArrayOrNull gives null the emitted list is empty, so
                                // data is never null on this path.
                                val array = jsonObject.getJSONArrayOrNull("data")
                                val list: MutableList<T> = mutableListOf()
                                if (array != null) {
                                    for (index in 0 until array.length()) {
                                        // Each element must be a JSON object, because
                                        // getJSONObject throws otherwise and the catch then routes
                                        // the failure to onError; the element is re-serialised to
                                        // text for JsonUtils.
                                        val item = array.getJSONObject(index)
                                        val itemData: T = JsonUtils.getInstance().fromJson(item.toString(), cls)
                                        list.add(itemData)
                                    }
                                }
                                val response = ColorResponse(code, success, msg,echo,list)
                                subscriber.onNext(response)
                            }
                            subscriber.onCompleted()
                        } catch (e: Exception) {
                            subscriber.onError(e)
                        }
                    }

                    // Mirrors the single-object error path, but the emitted list is always empty
                    // even when the error body contains data.
                    override fun onError(error: HttpError?) {
                        error?.let {
                            error.httpResponse?.let {
                                val jsonObject = error.httpResponse.jsonObject
                                val code = jsonObject.optInt("code", invalidCode)
                                // For example, an error body with code 3 emits ColorResponse(3,
                                // success, msg, echo, []) and then completes.
                                if (code != invalidCode) {
                                    val success: Boolean? = if (!jsonObject.isNull("success")) jsonObject.optBoolean("success") else null
                                    val msg = jsonObject.optString("msg")
                                    val echo = jsonObject.optString("echo")
                                    val response = ColorResponse(code, success, msg, echo, mutableListOf<T>())
                                    subscriber.onNext(response)
                                }
                                subscriber.onCompleted()
                            } ?:subscriber.onError(error)
                        }
                    }

                    override fun onStart() {}
                }
            }
            // Queues the request on the same asynchronous pool; only the listener callbacks then
            // signal the subscriber.
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting)
        }
    }

}

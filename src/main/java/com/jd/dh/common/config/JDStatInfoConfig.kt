package com.jd.dh.common.config

import android.os.Build
import com.jd.dh.common.AppParam
import com.jd.dh.common.PrivateDomainConfig
import com.jd.dh.common.utils.BaseInfoHelper
import com.jd.framework.network.toolbox.JDNetworkStatisticTool
import com.jd.lib.un.utils.UnScreenUtils
import com.weltetia.jdsdk.network.dependency.IStatInfoConfig
import java.util.HashMap
import java.util.Locale

/**
 * @desc 网络库相关配置
 */
class JDStatInfoConfig : IStatInfoConfig {
    /**
     * Both overloads return the same device id; the encrypt flag and function id are ignored.
     */
    override fun getDeviceUUID(encryptFlag: Boolean): String {
        return BaseInfoHelper.getDeviceId()
    }

    override fun getDeviceUUID(functionId: String, encryptFlag: Boolean): String {
        return BaseInfoHelper.getDeviceId()
    }

    override fun canUseReferer(): Boolean {
        return false
    }

    /**
     * Returns a new empty map on every call, so no shared header fields are added.
     */
    override fun getUniformHeaderField(useCookie: Boolean, encryptFlag: Boolean): Map<String, String> {
        return HashMap()
    }

    override fun getVersionName(): String {
        return BaseInfoHelper.getAppVersionName()
    }

    /**
     * The body is returned unchanged, so requests go out in plain form.
     */
    override fun encryptBody(body: String): String {
        return body
    }

    override fun reportTlsHandshakeStatData(entity: JDNetworkStatisticTool.TlsStatEntry?) {
    }

    override fun getColorStatParamStr(mustDeviceUUID: Boolean, isNeedLocal: Boolean, isEncryptFlag: Boolean): Map<String, String> {
        return hashMapOf()

    }

    override fun saveNetworkStatistic(hashMap: HashMap<String, Int>?) {
    }

    override fun getStatisticReportString(
        functionId: String,
        mustDeviceUUID: Boolean, isNeedLocal: Boolean, encryptFlag: Boolean
    ): String {
        // Starts with "&" so it can be appended to an existing query. t changes on every call.
        // screen is height*width, e.g. "2340*1080", and lang is language_country, e.g. "zh_CN".
        val statParam = "&" + "appid" + "=" + PrivateDomainConfig.NETWORK_APP_ID +
                "&t=" + System.currentTimeMillis() +
                "&" + "clientVersion" + "=" + BaseInfoHelper.getAppVersionName() +
                "&client=" + PrivateDomainConfig.NETWORK_CLIENT +
                "&uuid=" + BaseInfoHelper.getDeviceId() +
                "&" + "build" + "=" + BaseInfoHelper.getAppVersionCode() +
                "&" + "screen" + "=" + UnScreenUtils.getScreenHeightWithVirtKeyboard(AppParam.application) + "*" + UnScreenUtils.getScreenWidth(
            AppParam.application
        ) +
                "&d_brand=" + BaseInfoHelper.getDeviceBrand() +
                "&d_model=" + BaseInfoHelper.getDeviceModel() +
                "&osVersion=" + Build.VERSION.RELEASE +
                "&lang=" + Locale.getDefault().language + "_" + Locale.getDefault().country +
                "&" + "sdkVersion" + "=" + Build.VERSION.SDK_INT +
                "&" + "partner" + "=" + PrivateDomainConfig.TENANT_TYPE
        return statParam
    }
}

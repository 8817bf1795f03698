/*
 * Rewrites image URLs using per-type path rules that are read from server config
 * ("imageReplace"/"scenarioImageReplace") the first time getInstance runs. A relative path
 * starting with "jfs" gets a host prefix: the type's halfPath, or Constants.IMG_HOST. A URL that
 * has a scheme gets its first matching completePath prefix swapped for the mapped value.
 * refreshCommonHost uses the "commonHost" rule to overwrite the global image hosts. unRegister
 * drops the instance, so the next getInstance fetches the config again.
 */
package com.jd.dh.common.utils

import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jd.dh.common.Constants
import com.jd.dh.common.bean.PathBean
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig
import java.util.HashMap

class FixImgUrl private constructor(){
    fun fixUrl(url: String, type: String): String {
        var urlTemp = url
        if (!TextUtils.isEmpty(urlTemp)) {
            val bean = pathMap?.get(type)
            var scheme: String? = ""
            try {
                val uri = Uri.parse(urlTemp)
                scheme = uri.scheme
            } catch (e: Exception) {
            }
            // If parsing throws, scheme stays empty and the URL is treated as relative. Relative
            // paths that do not start with "jfs" are returned unchanged.
            if (TextUtils.isEmpty(scheme) && !urlTemp.startsWith("jfs")) {
                return urlTemp
            }
            // When the type has no rule, a relative "jfs" path gets IMG_HOST and a URL with a
            // scheme is returned as it is.
            if (bean == null) {
                if (TextUtils.isEmpty(scheme)) {
                    return Constants.IMG_HOST + urlTemp
                }
            } else {
                val halfPath = bean.halfPath
                val completePath = bean.completePath
                if (TextUtils.isEmpty(scheme)) {
                    return if (TextUtils.isEmpty(halfPath)) {
                        Constants.IMG_HOST + urlTemp
                    } else halfPath!! + urlTemp
                }
                if (completePath != null && completePath.isNotEmpty()) {
                    var key: String? = null
                    for (s in completePath.keys) {
                        if (urlTemp.startsWith(s)) {
                            key = s
                            break
                        }
                    }
                    key ?: return urlTemp
                    val value = completePath[key]
                    var realValue = ""
                    realValue = value?.toString() ?: ""
                    return urlTemp.replace(key, realValue)
                }
            }
        }
        return urlTemp
    }

    fun refreshCommonHost() {
        val beanCommon = pathMap?.get("commonHost")
        if (beanCommon != null && !TextUtils.isEmpty(beanCommon.halfPath)) {
            // Both global hosts come from the same halfPath, each with its own suffix.
            Constants.IMG_HOST = beanCommon.halfPath + "yiyaoapp/"
            CoreCommonUtils.HTTP_IMG = beanCommon.halfPath + "img/"
        }
    }

    companion object {

        private var pathMap: Map<String, PathBean>?=HashMap()

        @Volatile
        private var instance: FixImgUrl? = null

        /**
         * Holds the companion lock for the whole call, so the config is fetched and parsed only
         * once until unRegister.
         */
        @Synchronized
        fun getInstance(): FixImgUrl {
            if(instance==null){
                synchronized(FixImgUrl::class.java){
                    instance = FixImgUrl()
                    val jsonObject = BerlinServerConfig.getInstance().fetchServerConfigData("imageReplace", "scenarioImageReplace")
                    jsonObject?.let {jsonObject1->
                        try {
                            // If parsing fails, the earlier map stays in place.
                            pathMap=Gson().fromJson(jsonObject1.toString(), object :TypeToken<Map<String?, PathBean?>?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return instance!!
        }

        @Synchronized
        fun unRegister(){
            instance = null
        }
    }
}

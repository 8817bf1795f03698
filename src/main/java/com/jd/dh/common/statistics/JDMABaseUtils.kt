/*
 * Builds page-view and click parameter objects, stamps each with the logged-in user's pin, and
 * hands them to JDMA for sending. The three section helpers each fix one page id and pass through
 * sendClickEvent with the shared application context. That context comes from
 * Constants.mAppContext, so it must be set before any helper runs.
 */
package com.jd.dh.common.statistics

import android.content.Context

import com.jd.dh.common.Constants
import com.jd.dh.common.utils.UserUtils
import com.weltetia.jdma.JDMA
import com.weltetia.jdma.minterface.ClickInterfaceParam
import com.weltetia.jdma.minterface.PvInterfaceParam

object JDMABaseUtils {

    /**
     * pvid 和 pagename
     */
    @JvmOverloads
    @JvmStatic
    fun sendPvData(pageId: String, pageName: String? = pageId) {
        // The default applies only when pageName is omitted, so a caller can still pass null
        // explicitly.
        val pvInterfaceParam = PvInterfaceParam()
        pvInterfaceParam.page_id = pageId
        pvInterfaceParam.page_name = pageName
        // The pin is read on every call, so each event carries whichever account is logged in at
        // send time.
        pvInterfaceParam.pin = UserUtils.getWJLoginHelper().pin
        JDMA.sendPvData(Constants.mAppContext, pvInterfaceParam)
    }

    /**
     * 点击事件事件
     */
    @JvmOverloads
    @JvmStatic
    fun sendClickEvent(context: Context, eventId: String, pageId: String,
                               jsonObject: String?, pageName: String = pageId) {
        val clickInterfaceParam = ClickInterfaceParam()
        clickInterfaceParam.event_id = eventId
        clickInterfaceParam.pin = UserUtils.getWJLoginHelper().pin
        clickInterfaceParam.page_id = pageId
        clickInterfaceParam.page_name = pageName
        // When no JSON string is given, jsonParam keeps its default value instead of being set to
        // null.
        if (null != jsonObject)
            clickInterfaceParam.jsonParam = jsonObject
        JDMA.sendClickData(context, clickInterfaceParam)
    }

    @JvmOverloads
    @JvmStatic
    fun sendHomeClickEvent(eventId: String, jsonObject: String?) {
        // pageName is not passed, so it defaults to the page id and both fields carry the same
        // string.
        sendClickEvent(Constants.mAppContext, eventId, "DrYinFaTong_FirstIndex", jsonObject)
    }

    @JvmOverloads
    @JvmStatic
    fun sendPatientManagerClickEvent(eventId: String, jsonObject: String?) {
        sendClickEvent(Constants.mAppContext, eventId, "DrYinFaTong_PatientManage", jsonObject)
    }

    @JvmOverloads
    @JvmStatic
    fun sendMineClickEvent(eventId: String, jsonObject: String?) {
        sendClickEvent(Constants.mAppContext, eventId, "DrYinFaTong_MineArescenter", jsonObject)
    }
}

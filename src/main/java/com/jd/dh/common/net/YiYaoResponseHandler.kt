/*
 * Unwraps a two-layer response and throws BusinessException at the first failing check: gateway
 * status, then inner BaseResponse presence, then inner code.
 */
package com.jd.dh.common.net

import com.jd.dh.common.net.bean.BaseGatewayResponse
import com.jd.dh.common.net.bean.BaseResponse
import com.jd.dh.common.net.exception.BusinessException
import rx.functions.Func1

class YiYaoResponseHandler<T> : Func1<BaseGatewayResponse<BaseResponse<T>>, T> {
    override fun call(res: BaseGatewayResponse<BaseResponse<T>>): T {
        //TODO: 发生 BusinessException 时记录日志并根据服务器下发的信息进行提示
        if (!res.status) {
            throw BusinessException("${res.code}", res.msg)
        }
        if (res.data == null) {
            throw BusinessException("gateway data error")
        }
        // Example: with status true and inner code "1001", it throws with "1001" and the inner
        // message, not the gateway ones.
        if ("0000" != res.data.code) {
            throw BusinessException(res.data.code, res.data.msg)
        }
        return res.data.data
    }
}

/*
 * Unwraps a gateway response by its code alone. Any code other than "0000" throws
 * BusinessException, and otherwise data is returned as is, even if it is null.
 */
package com.jd.dh.common.net

import com.jd.dh.common.net.bean.BaseGatewayResponse
import com.jd.dh.common.net.exception.BusinessException
import rx.functions.Func1

class OldResponseHandler<T> : Func1<BaseGatewayResponse<T>, T> {
    override fun call(res: BaseGatewayResponse<T>): T {
        //TODO: 发生 BusinessException 时记录日志并根据服务器下发的信息进行提示
        if ("0000" != res.code) {
            throw BusinessException("${res.code}", res.msg)
        }
        return res.data
    }
}

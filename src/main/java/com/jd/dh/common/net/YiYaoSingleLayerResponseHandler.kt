/*
 * Unwraps a one-layer gateway response. A false status or null data throws BusinessException, and
 * otherwise data is returned. Unlike the two-layer handler, it checks no code.
 */
package com.jd.dh.common.net

import com.jd.dh.common.net.bean.BaseGatewayResponse
import com.jd.dh.common.net.exception.BusinessException
import rx.functions.Func1

class YiYaoSingleLayerResponseHandler<T> : Func1<BaseGatewayResponse<T>, T> {
    override fun call(res: BaseGatewayResponse<T>): T {
        //TODO: 发生 BusinessException 时记录日志并根据服务器下发的信息进行提示
        if (!res.status) {
            throw BusinessException("${res.code}", res.msg)
        }
        if (res.data == null) {
            throw BusinessException("gateway data error")
        }
        return res.data
    }
}

package com.jd.dh.common.net.bean;

/**
 * The gateway envelope of the hospital services, same fields as {@link BaseGatewayResponse}.
 */
public class BaseGatewayResponseSG<T> extends BaseGatewayResponse<T> {
}

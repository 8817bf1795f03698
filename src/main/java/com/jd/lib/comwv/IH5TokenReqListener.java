package com.jd.lib.comwv;

/**
 * 获取 H5 登录态（带 Token 的跳转链接）的回调
 */
public interface IH5TokenReqListener {
    void onH5TokenReqStart();

    void onH5TokenReqFail(String errorMsg);

    void onH5TokenUrl(String tokenUrl);

    void onH5TokenReqNeedLogin(String errorMsg);
}

/*
 * An adapter over IH5TokenReqListener whose four callbacks do nothing, so a listener overrides
 * only the steps of the H5 token request it needs.
 */
package com.jd.lib.comwv;

/**
 * 外部监听获取 H5 登录态的过程，按需覆写
 */
public abstract class AbsLoginTokenReqListener implements IH5TokenReqListener {
    @Override
    public void onH5TokenReqStart() {
    }

    @Override
    public void onH5TokenReqFail(String errorMsg) {
    }

    @Override
    public void onH5TokenUrl(String tokenUrl) {
    }

    @Override
    public void onH5TokenReqNeedLogin(String errorMsg) {
    }
}

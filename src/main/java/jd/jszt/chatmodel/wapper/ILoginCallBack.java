/*
 * Login outcome: pin, appId and aid on success, or an error code and text on failure
 * (JIMCoreService sends 7 or 6).
 */
package jd.jszt.chatmodel.wapper;

/**
 * 登录结果
 */
public interface ILoginCallBack {
    void onLoginSuccess(String pin, String appId, String aid);

    void onLoginFailed(int errCode, String msg);
}

/*
 * Two-way outcome of a logout attempt, failed or succeeded.
 */
package jd.jszt.chatmodel.service;

/**
 * 登出结果
 */
public interface ILogoutListener {
    void logoutFailed();

    void logoutSuccess();
}

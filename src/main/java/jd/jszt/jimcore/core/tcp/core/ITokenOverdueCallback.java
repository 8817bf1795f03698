package jd.jszt.jimcore.core.tcp.core;

/**
 * 登录 token 过期
 */
public interface ITokenOverdueCallback {
    void overdue();
}

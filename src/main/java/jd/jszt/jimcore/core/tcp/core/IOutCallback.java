/*
 * Told of a logout, with whether to delete the database, and of a kick-out of a pin and app.
 */
package jd.jszt.jimcore.core.tcp.core;

/**
 * 登出和被踢的外部回调
 */
public interface IOutCallback {
    void logout(boolean deleteDb);

    void kickOut(String pin, String app);
}

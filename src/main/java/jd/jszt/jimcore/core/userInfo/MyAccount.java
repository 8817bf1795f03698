package jd.jszt.jimcore.core.userInfo;

/**
 * 当前账号（正在登录或已登录的用户）
 */
public class MyAccount {
    public static volatile UserInfo sUserInfo;

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static UserInfo get() {
        return sUserInfo;
    }

    public static boolean hasUserInfo() {
        return sUserInfo != null && sUserInfo.pin != null && !sUserInfo.pin.isEmpty();
    }
}

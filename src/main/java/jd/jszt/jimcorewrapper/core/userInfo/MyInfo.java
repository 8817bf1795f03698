package jd.jszt.jimcorewrapper.core.userInfo;

import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;

/**
 * 业务层读当前账号：pin、appId、aid
 */
public class MyInfo {

    public static String owner() {
        UserInfo info = MyAccount.getUserInfo();
        return info == null ? null : info.pin;
    }

    public static String appId() {
        UserInfo info = MyAccount.getUserInfo();
        return info == null ? null : info.appId;
    }

    public static String aid() {
        UserInfo info = MyAccount.getUserInfo();
        return info == null ? null : info.aid;
    }

    /**
     * 消息里表示自己的 pin
     */
    public static String myPin() {
        return CommonUtils.formatMyPin(owner(), appId());
    }
}

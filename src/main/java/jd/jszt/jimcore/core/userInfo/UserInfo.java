package jd.jszt.jimcore.core.userInfo;

import java.io.Serializable;

/**
 * 登录用户：pin、appId、口令 / token、cr、服务端分配的 aid
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String pin;
    public String appId;
    public String pwd;
    public String token;
    public String cr;
    public String aid;

    @Override
    public String toString() {
        return "UserInfo{pin='" + pin + "', appId='" + appId + "', aid='" + aid + "'}";
    }
}

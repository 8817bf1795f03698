package jd.wjlogin_sdk.util.url;

import com.jd.dh.common.GradleConfig;

/** URLs of the sign-in service's entry points, on the sign-in host of the settings. */
public class ServiceNames {

    public static String getUrl(String name) {
        return GradleConfig.loginHost + "/wjlogin/" + name;
    }

    /** the V1 entry point; one sign-in host here, so the same URL as {@link #getUrl} */
    public static String getAltUrl(String name) {
        return getUrl(name);
    }

    public static String getV2Url(String name) {
        return GradleConfig.loginHost + "/wjlogin/v2/" + name;
    }
}

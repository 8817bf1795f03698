/*
 * Computes the service endpoint URLs once, when the class first loads, from LogoManager.siteType
 * and from whether EnvConfig reports a test environment. Changing siteType after first access does
 * not affect these constants.
 */
package logo;

import com.jd.sec.LogoManager;

public class EidUrls {

    public static final String GET_EID_URL;
    public static final String CRL_URL;
    public static final String ERROR_MSG_URL;

    public static final String CONFIG_URL;
    public static final String SAMPLE_URL;

    private static String baseHost;
    private static String eidHost;

    static {
        String http = "ht" + "tp" + "://";
        // Site types 2 and 3 use one host for every endpoint. Any other value uses a separate
        // eidHost for the v2 eid and crl endpoints. Test environments use plain http hosts.
        switch (com.jd.sec.LogoManager.siteType) {
            case 2:
                baseHost = EnvConfig.isTestEnv() ? http + "eid-ida.internal.example" : "https://eid-ida.vendor.example";
                eidHost = baseHost;
                break;
            case 3:
                baseHost = EnvConfig.isTestEnv() ? http + "eid-th.internal.example" : "https://eid-th.vendor.example";
                eidHost = baseHost;
                break;
            default:
                baseHost = EnvConfig.isTestEnv() ? http + "eid.internal.example" : "https://eid.vendor.example";
                eidHost = EnvConfig.isTestEnv() ? http + "test.eidv2.internal.example" : "https://eidv2.vendor.example";
                break;
        }

        GET_EID_URL = eidHost + "/android/v2/geteid.png";
        CRL_URL = eidHost + "/android/v2/crl.png";
        ERROR_MSG_URL = baseHost + "/android/v2/errormsg.png";
        CONFIG_URL = baseHost + "/android/v1/config.png";
        SAMPLE_URL = baseHost + "/android/v1/sample";
    }
}

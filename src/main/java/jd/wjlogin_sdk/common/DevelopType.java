package jd.wjlogin_sdk.common;

/** The login SDK's build mode: 0 release; 1 debug (requests go to the V1 channel only). */
public class DevelopType {

    static int debugModel = 0;

    public static int getDebugModel() {
        return debugModel;
    }
}

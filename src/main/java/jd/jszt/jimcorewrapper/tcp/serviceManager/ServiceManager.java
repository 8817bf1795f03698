package jd.jszt.jimcorewrapper.tcp.serviceManager;

import jd.jszt.jimcore.tcp.serviceManager.CoreServiceManager;

/**
 * 业务层的登录入口，交给 CoreServiceManager
 */
public class ServiceManager {
    private static final ServiceManager sInstance = new ServiceManager();

    public static ServiceManager getInstance() {
        return sInstance;
    }

    public boolean loginAar(String pin, String appId, String pwd) {
        return CoreServiceManager.getInstance().loginAar(pin, appId, pwd);
    }

    public boolean reLoginAar(String pin, String appId, String pwd) {
        return CoreServiceManager.getInstance().reLoginAar(pin, appId, pwd);
    }
}

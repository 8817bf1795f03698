/*
 * Looks up the implementation once, in the constructor, so a registration made later is not seen
 * by an existing loader; each load call does a fresh lookup.
 */
package jd.jszt.jimcore;

import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 核心层的服务查找，与 serviceprovider.ServiceLoader 共用同一张实现表
 */
public final class CoreServiceLoader<S> {
    private final S mService;

    private CoreServiceLoader(Class<S> service) {
        mService = ServiceLoader.get(service);
    }

    public static <S> CoreServiceLoader<S> load(Class<S> service) {
        return new CoreServiceLoader<>(service);
    }

    public S getService() {
        return mService;
    }
}

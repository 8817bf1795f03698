/*
 * Looks up one implementing class per service type in a static map filled once from
 * RealImplementProvider when the class loads, instantiates it reflectively, and returns that
 * instance. get() goes through a cache of loaders keyed by service class, so a provider instance
 * is created once per type and then reused. create() skips the cache and builds a new loader, and
 * so a new provider object, on every call. A mapping to the wrong type, or a class that cannot be
 * instantiated, surfaces as a ServiceConfigurationError.
 */
package jd.jszt.serviceprovider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ServiceConfigurationError;

import jd.jszt.auto.service.provider.RealImplementProvider;

public final class ServiceLoader<S> {
    /**
     * Maps a service type to its implementing class; the static block below fills it, and the
     * shown code only reads it afterwards.
     */
    private static final HashMap<Class, Class> IMPLEMENTS = new HashMap<>();

    static {
        IMPLEMENTS.putAll(new RealImplementProvider().get());
    }

    private final Class<S> mService;

    /**
     * Holds at most one entry, the service type mapped to its instance; load() clears it first, so
     * a reload replaces the entry rather than adding another.
     */
    private LinkedHashMap<Class<S>, S> mProviders = new LinkedHashMap<>(1);

    // Cached map from service classes to their ServiceLoader instances
    private static final HashMap<Class, ServiceLoader> SERVICES = new HashMap<>();

    private ServiceLoader(Class<S> service) {
        if (service == null) {
            throw new NullPointerException("Service interface cannot be null");
        }
        mService = service;
        // The constructor loads at once, so a type with no mapping leaves the loader empty and
        // getService() returns null rather than throwing.
        load();
    }


    @SuppressWarnings("unchecked")
    public void load() {
        mProviders.clear();
        Class c = IMPLEMENTS.get(mService);
        if (c == null) {
            return;
        }
        // The mapped class is checked against the service type before instantiation, so a
        // mis-registered class fails with a ServiceConfigurationError that wraps a
        // ClassCastException.
        if (!mService.isAssignableFrom(c)) {
            ClassCastException cce = new ClassCastException(mService.getCanonicalName() + " is not assignable from " + c.getCanonicalName());
            fail(mService, "Provider " + c.getName() + " not a subtype", cce);
            return;
        }
        S p;
        try {
            // newInstance needs an accessible no-argument constructor; any throwable raised here,
            // including one from that constructor, is rewrapped by fail().
            p = mService.cast(c.newInstance());
        } catch (Throwable x) {
            fail(mService, "Provider " + c.getName() + " could not be instantiated", x);
            return;
        }
        mProviders.put(mService, p);
    }

    @Deprecated
    public S getService() {
        return mProviders.get(mService);
    }

    /**
     * Always throws, so the return after each call to it is never reached.
     */
    private static void fail(Class<?> service,
                             String msg,
                             Throwable cause)
            throws ServiceConfigurationError {
        throw new ServiceConfigurationError(service.getName() + ": " + msg,
                cause);
    }


    /**
     * Returns the cached service loader for the given service type,
     * creating it on first use.
     *
     * @param service the interface or abstract class representing the service
     * @param <S>     the class of the service type
     * @return the service loader
     */
    @Deprecated
    private static <S> ServiceLoader<S> load(Class<S> service) {
        // The unsynchronized get avoids locking when the loader is already cached; the second get
        // inside the lock stops two threads that both missed from each creating a loader.
        ServiceLoader sl = SERVICES.get(service);
        if (sl == null) {
            synchronized (SERVICES) {
                sl = SERVICES.get(service);
                if (sl == null) {
                    sl = new ServiceLoader<S>(service);
                    SERVICES.put(service, sl);
                }
            }
        }
        return sl;
    }

    public static <S> S get(Class<S> service) {
        return load(service).getService();
    }

    /**
     * Skips the cache, so each call instantiates a new provider and a configuration error is
     * raised again on every call.
     */
    public static <S> S create(Class<S> service) {
        ServiceLoader<S> sl = new ServiceLoader<S>(service);
        return sl.getService();
    }
}

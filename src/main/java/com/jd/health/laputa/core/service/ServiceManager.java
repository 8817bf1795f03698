package com.jd.health.laputa.core.service;

/**
 * Where cells and views look up the supports their page registered.
 */
public interface ServiceManager {
    <S> void register(Class<S> type, S service);

    <S> S getService(Class<S> type);
}

/*
 * Checks the shared cache for the level and item and answers at once on a hit. Otherwise it asks
 * the provider and stores any non-null answer before passing it on.
 */
package com.jd.lib.un.basewidget.widget.multi.data;

import com.jd.lib.un.basewidget.widget.multi.cache.MultiDataCache;

import java.util.List;

/**
 * Asks the provider, answering from MultiDataCache first when the cache is in use.
 */
public class MultiDataProviderWrapper {
    private final IMultiDataProvider provider;
    private boolean useCache = true;

    public MultiDataProviderWrapper(IMultiDataProvider provider) {
        this.provider = provider;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void queryData(final int level, final String data, final IMultiDataProvider.MultiDataReceiver receiver) {
        if (useCache) {
            List<String> cached = MultiDataCache.getInstance().get(level, data);
            if (cached != null) {
                receiver.onFinish(cached);
                return;
            }
        }
        provider.provideData(level, data, new IMultiDataProvider.MultiDataReceiver() {
            @Override
            public void onFinish(List<String> datas) {
                // Null answers are not cached, so the provider is asked again next time, while
                // empty lists are cached and answer later calls directly. useCache is read when
                // the answer arrives, so turning it off in the meantime skips the store.
                if (useCache && datas != null) {
                    MultiDataCache.getInstance().put(level, data, datas);
                }
                receiver.onFinish(datas);
            }
        });
    }
}

// Replacement of the modified Fresco's base network fetcher (not servable as modified): no completion work and no extras by default.
package com.facebook.imagepipeline.producers;

import java.util.Map;

public abstract class BaseNetworkFetcher<FS extends FetchState> implements NetworkFetcher<FS> {

    @Override
    public void onFetchCompletion(FS fetchState, int byteSize) {
    }

    @Override
    public Map<String, String> getExtraMap(FS fetchState, int byteSize) {
        return null;
    }
}

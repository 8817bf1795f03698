// Replacement of the modified Fresco's network fetcher interface (not servable as modified): what the image pipeline asks of a fetcher.
package com.facebook.imagepipeline.producers;

import com.facebook.imagepipeline.image.EncodedImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface NetworkFetcher<FS extends FetchState> {

    /** How a fetch ends; the stream given to onResponse is read within that call. */
    interface Callback {
        void onResponse(InputStream response, int responseLength) throws IOException;

        void onFailure(Throwable throwable);

        void onCancellation();
    }

    FS createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext);

    void fetch(FS fetchState, Callback callback);

    void onFetchCompletion(FS fetchState, int byteSize);

    Map<String, String> getExtraMap(FS fetchState, int byteSize);
}

package com.vivo.popcorn.cache;

import com.vivo.popcorn.consts.StateDetail;

/**
 * Callbacks a fetcher reports through during its lifecycle.
 */
public interface FetchListener<T extends BytesFetcher> {

    void onPrepare(final T fetcher);

    void onConnect(final T fetcher);

    void onProgress(final T fetcher);

    void onError2(final T fetcher, StateDetail detail);

    void onSuccess5(final T fetcher);

    void onFinish2(final T fetcher);

    void onStart2(final T fetcher);

    void onStop2(final T fetcher);

}

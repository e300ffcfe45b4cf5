/*
 * Callback contract a BytesFetcher reports its lifecycle through: each method receives the fetcher
 * itself, and onError also receives a StateDetail describing the failure.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.consts.StateDetail;

public interface FetchListener<T extends BytesFetcher> {

    void onPrepare(final T fetcher);

    void onConnect(final T fetcher);

    void onProgress(final T fetcher);

    void onError(final T fetcher, StateDetail detail);

    void onSuccess(final T fetcher);

    void onFinish(final T fetcher);

    void onStart(final T fetcher);

    void onStop(final T fetcher);

}

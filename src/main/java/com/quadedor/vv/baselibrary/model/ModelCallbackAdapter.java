/*
 * Adapts two listeners to LoadingCallback and passes results and failures straight through with
 * their load type. It overrides neither isActive nor setLoading, so the interface defaults hold: a
 * CommonModel using it always sends and always delivers.
 */
package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/** A LoadingCallback made of a success and an error listener. */
public class ModelCallbackAdapter implements LoadingCallback<Object> {

    public interface SuccessListener {
        void onSuccess(Object data, int loadType);
    }

    public interface ErrorListener {
        void onError(int loadType, NetException exception);
    }

    /** Marks the owner that the adapter reports to. */
    public interface MarkerListener {
    }

    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final MarkerListener markerListener;

    public ModelCallbackAdapter(SuccessListener successListener, ErrorListener errorListener,
            MarkerListener markerListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.markerListener = markerListener;
    }

    @Override
    public void onSuccess(Object data, int loadType) {
        // There is no null check, so both listeners must be non-null by the time a result arrives.
        successListener.onSuccess(data, loadType);
    }

    @Override
    public void onFailure(int loadType, NetException exception) {
        errorListener.onError(loadType, exception);
    }
}

/*
 * Adapts three small listeners to LoadingCallback. Results and failures pass straight to the
 * success and fail listeners with their load type, and the request check answers isActive.
 */
package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/** A LoadingCallback made of a success and a failure listener and a check whether a request may go. */
public class ListenerCallback implements LoadingCallback<Object> {

    public interface SuccessListener {
        void handle(Object output, int loadType);
    }

    public interface FailListener {
        void handle(int loadType, NetException exception);
    }

    public interface RequestCheck {
        boolean checkCanRequest();
    }

    private final SuccessListener successListener;
    private final FailListener failListener;
    private final RequestCheck requestCheck;

    public ListenerCallback(SuccessListener successListener, FailListener failListener, RequestCheck requestCheck) {
        this.successListener = successListener;
        this.failListener = failListener;
        this.requestCheck = requestCheck;
    }

    @Override
    public void onSuccess(Object data, int loadType) {
        successListener.handle(data, loadType);
    }

    @Override
    public void onFailure(int loadType, NetException exception) {
        failListener.handle(loadType, exception);
    }

    @Override
    public boolean isActive() {
        // Evaluated on each call, so CommonModel consults it before sending a request and again
        // before delivering the result.
        return requestCheck.checkCanRequest();
    }
}
